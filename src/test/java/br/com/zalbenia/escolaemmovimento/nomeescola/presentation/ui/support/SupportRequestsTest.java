/*
 * Drives the school app's support-request screens end to end under Robolectric, with one AppRun
 * per test whose server records each exchange and keeps JSON state that the assertions read back.
 * Every test starts in openRequests, which signs a user in by token, waits for the resource sync,
 * opens the support menu item and waits for a known text. Small helpers then find views by exact
 * text, click the nearest clickable ancestor, pick items in the latest alert dialog or swipe list
 * rows. Most steps are followed by AppRun.idle or a waitUntil poll, because navigation, sync and
 * dialogs settle asynchronously on the main looper and in started services. The tests rely on
 * fixed server data with requests #7001, #7002 and #7003, and on two tokens, one for a requester
 * and one for an attendant.
 */
package br.com.zalbenia.escolaemmovimento.nomeescola.presentation.ui.support;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import android.app.Dialog;
import android.content.Intent;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;


import com.google.gson.JsonObject;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.parceler.Parcels;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import br.com.zalbenia.escolaemmovimento.beityaacov.R;
import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.models.attachments.FileDescriptor;
import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.models.resources.MenuItem;
import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.ui.common.activity.SimpleMenuFragmentActivity;
import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.ui.images.showPdf.ShowPdfActivity;
import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.ui.support.addSupport.CreateSupportActivity;
import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.ui.support.details.RequisitionDetailsActivity;
import navigation.MessageUtils;
import stubs.server.ServerState;
import testsupport.AppRun;

/** Support requests (menu ATENDIMENTO) against the stand-in school server. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h1400dp")
public class SupportRequestsTest {

    /**
     * Created fresh in setUp and stopped in tearDown, so no activity, service or server state
     * carries over from one test to the next.
     */
    private AppRun run;

    @Before
    public void setUp() {
        // Starting anew before each test gives every test the same initial server data, which the
        // ids, statuses and exchange counts asserted below depend on.
        run = AppRun.start();
    }

    @After
    public void tearDown() {
        run.stop();
    }

    /** Signed-in user → main screen → the menu's ATENDIMENTO screen, once the sync has shown the text. */
    private SimpleMenuFragmentActivity openRequests(String token, String shown) {
        // The token passed in picks the user, and with it which requests and which role-specific
        // buttons appear on later screens.
        run.signInOptions();
        run.savedUser(token);
        // run.next waits up to the given milliseconds for the activity that the launched one
        // starts, here the main screen.
        Activity main = run.next(run.launchApp(), 10000);
        // The main screen's resources (menu, students) are cached before a menu opens.
        AppRun.waitUntil(() -> !run.server.exchangesTo("/api/recurso/recuperar-todos-recursos").isEmpty(), 10000);
        // After the resources request is seen, a further half second of polling lets its response
        // be stored before the menu opens; waitUntil caps this wait at 2 s.
        long settled = System.currentTimeMillis() + 500;
        AppRun.waitUntil(() -> System.currentTimeMillis() > settled, 2000);
        MessageUtils.openMenuItem(main, null, new MenuItem(MenuItem.SUPPORT));
        // The menu item starts the list screen from the main one, and run.next takes it within 5
        // s.
        SimpleMenuFragmentActivity screen = (SimpleMenuFragmentActivity) run.next(main, 5000);
        // Waiting for a text that only the synced list can contain proves the requests were
        // fetched and drawn, not just that an empty screen opened.
        await(screen, shown);
        return screen;
    }

    private void await(Activity screen, String text) {
        try {
            AppRun.waitUntil(() -> {
                // Started services run on each poll because the sync happens inside them and would
                // not progress otherwise.
                run.runStartedServices();
                return shows(screen, text);
            }, 10000);
        } catch (AssertionError e) {
            // On timeout the failure is rethrown with the screen's current texts, so the message
            // shows what was actually visible.
            throw new AssertionError(text + " not in " + AppRun.texts(screen), e);
        }
    }

    private static boolean shows(Activity screen, String text) {
        // This is a substring check over the whole text dump, so a short needle such as "#7001"
        // also matches inside any longer string that contains it.
        return AppRun.texts(screen).toString().contains(text);
    }

    /** Clicks the nearest clickable view around the visible text. */
    private static void click(Activity screen, String text) {
        // find returns the first visible TextView whose text is exactly equal. The loop then
        // climbs to an ancestor with a click listener, so text inside a card clicks the card
        // itself.
        View view = find(screen.getWindow().getDecorView(), text);
        assertNotNull(text + " in " + AppRun.texts(screen), view);
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        view.performClick();
        AppRun.idle();
    }

    private static View find(View view, String text) {
        // A view that is not VISIBLE prunes its whole subtree, so hidden or gone items are never
        // matched.
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        // Depth-first and pre-order: the first match in child order wins, and null means no
        // visible exact match anywhere.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static AlertDialog latestAlert() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The message is the dialog's string form, or "null" when no dialog has been shown yet.
        assertTrue(String.valueOf(dialog), dialog instanceof AlertDialog);
        return (AlertDialog) dialog;
    }

    /** Picks an item of the latest choice dialog. */
    private static void chooseItem(int position) {
        android.widget.ListView list = latestAlert().getListView();
        // performItemClick needs a row view, so the adapter builds one without a recycled view,
        // and the position doubles as the item id.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        AppRun.idle();
    }

    /** The stored list, synced from the server, each card's fields. */
    @Test
    public void myRequestsShowTheServersRequests() {
        SimpleMenuFragmentActivity screen = openRequests("tok-ana-valido", "Preciso da declaração de matrícula do Lucas.");

        String texts = AppRun.texts(screen).toString();
        // #7001 shows its channel and the in-attendance status, and #7002 shows the completed
        // status.
        assertTrue(texts, texts.contains("#7001") && texts.contains("Secretaria") && texts.contains("Em atendimento"));
        assertTrue(texts, texts.contains("#7002") && texts.contains("Concluída"));
        // At least one search request was sent, so the cards came from the server and not only
        // from storage.
        assertFalse(run.server.exchangesTo("/api/Atendimento/BuscarSolicitacoes").isEmpty());
    }

    /** The filter action and its choice dialog, clearing the filter, the search. */
    @Test
    public void filterByStatusClearAndSearch() {
        SimpleMenuFragmentActivity screen = openRequests("tok-ana-valido", "#7002");
        // The filter action exists only once the options menu has been built for this screen.
        assertNotNull(shadowOf(screen).getOptionsMenu().findItem(R.id.action_filter_support));

        shadowOf(screen).clickMenuItem(R.id.action_filter_support);
        AppRun.idle();
        chooseItem(1); // "Concluídas"
        // Position 1 keeps only completed requests: #7002 stays and the open #7001 leaves.
        assertTrue(shows(screen, "#7002"));
        assertFalse(shows(screen, "#7001"));

        // The chosen filter appears as a clickable "Concluídas" label, and clicking it clears the
        // filter so both requests come back.
        click(screen, "Concluídas");
        assertTrue(shows(screen, "#7001") && shows(screen, "#7002"));

        // The search runs through the screen's onQueryChanged directly. "Secretaria" is shown on
        // #7001's card and the search leaves #7002 out.
        screen.onQueryChanged("Secretaria");
        AppRun.idle();
        assertTrue(shows(screen, "#7001"));
        assertFalse(shows(screen, "#7002"));
    }

    /** The list's button → channel → form with a file → sent → the new request opens, its thread
     * beginning with the request's text, whose file opens. */
    @Test
    public void newRequestThroughAChannel() throws Exception {
        SimpleMenuFragmentActivity screen = openRequests("tok-ana-valido", "#7001");
        screen.findViewById(R.id.main_fab).performClick();
        Activity create = run.next(screen, 5000);
        assertEquals(CreateSupportActivity.class, create.getClass());
        // The channel list loads asynchronously, so the test waits for "Secretaria" before
        // clicking it.
        await(create, "Secretaria");

        click(create, "Secretaria");
        // Choosing the channel leads to a step where the student's name appears.
        await(create, "Lucas Souza");
        ((EditText) create.findViewById(R.id.create_support_description)).setText("Pedido de histórico escolar.");
        run.installFilePicker("*/*");
        create.findViewById(R.id.create_support_attach_button).performClick();
        File pdf = new File(run.app.getCacheDir(), "rg_lucas.pdf");
        // The file's content is only a PDF header string; its name is what the attachment URL is
        // checked against below.
        Files.write(pdf.toPath(), "%PDF-1.4".getBytes());
        // receiveResult returns RESULT_OK with the file's URI to the activity the attach button
        // started, as a real picker would.
        shadowOf(create).receiveResult(shadowOf(create).getNextStartedActivity(),
                Activity.RESULT_OK, new Intent().setData(Uri.fromFile(pdf)));
        create.findViewById(R.id.create_support_send_button).performClick();

        // Sending creates the request on the server, and the details screen opens from the form
        // within 10 s.
        Activity details = run.next(create, 10000);
        assertEquals(RequisitionDetailsActivity.class, details.getClass());
        // A newly created request shows the "Aguardando" status.
        await(details, "Aguardando");
        assertTrue(AppRun.texts(details).contains("Secretaria"));
        // the thread begins with the request's own text, whose attachment opens
        await(details, "Pedido de histórico escolar.");
        View attachment = details.findViewById(R.id.req_comment_item_attach_container);
        assertEquals(View.VISIBLE, attachment.getVisibility());
        attachment.performClick();
        // Clicking the attachment starts ShowPdfActivity with a parceled FileDescriptor whose URL
        // must end with the picked file's name.
        Intent pdfScreen = shadowOf(details).getNextStartedActivity();
        assertEquals(ShowPdfActivity.class.getName(), pdfScreen.getComponent().getClassName());
        assertTrue(((FileDescriptor) Parcels.unwrap(pdfScreen.getParcelableExtra("EXTRA_FILE_DESCRIPTOR")))
                .getFileUrl().endsWith("/rg_lucas.pdf"));
        // The server state under "calendar-and-support" now holds the new request's text.
        assertTrue(run.server.state().data("calendar-and-support").toString().contains("Pedido de histórico escolar."));
        // The list screen behind the details picks up the new request without being reopened.
        await(screen, "Pedido de histórico escolar.");
    }

    /** Rules: a closed request has no actions but its label; an open one not cancelable hides cancel;
     * pull to refresh offline says so and syncs nothing. */
    @Test
    public void closedLabelNoCancelAndOfflineRefresh() {
        SimpleMenuFragmentActivity screen = openRequests("tok-ana-valido", "#7002");
        // This description belongs to the completed #7002, so its details open.
        click(screen, "Boleto de novembro não chegou.");
        Activity closed = run.next(screen, 5000);
        await(closed, "Solicitação concluída.");
        // A completed request hides both the answer and the cancel buttons and keeps only its
        // status label.
        assertEquals(View.GONE, closed.findViewById(R.id.requester_options_btn_answer).getVisibility());
        assertEquals(View.GONE, closed.findViewById(R.id.requester_options_btn_cancel).getVisibility());
        assertEquals("Concluída", ((TextView) closed.findViewById(R.id.req_details_info_status_tv)).getText().toString());

        // Back on the still-open list, #7001, which is in attendance, is answerable but cannot be
        // cancelled.
        click(screen, "Preciso da declaração de matrícula do Lucas.");
        Activity open = run.next(screen, 5000);
        await(open, "Olá, Ana. Vamos preparar a declaração.");
        assertEquals(View.GONE, open.findViewById(R.id.requester_options_btn_cancel).getVisibility());
        assertEquals(View.VISIBLE, open.findViewById(R.id.requester_options_btn_answer).getVisibility());

        ConnectivityManager connectivity = (ConnectivityManager) run.app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network info the app sees no connection.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        // The count taken before the refresh, compared afterwards, proves that the offline refresh
        // sent nothing.
        int before = run.server.exchangesTo("/api/Atendimento/BuscarSolicitacoes").size();
        ((SwipeRefreshLayout) screen.findViewById(R.id.requisition_frag_swipe_to_refresh)).setRefreshing(true);
        // The refresh is triggered by calling the first fragment that implements
        // OnRefreshListener, after setRefreshing(true) puts the layout in its pulled state.
        screen.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof SwipeRefreshLayout.OnRefreshListener).findFirst().map(f -> (SwipeRefreshLayout.OnRefreshListener) f)
                .get().onRefresh();
        AppRun.idle();
        assertEquals("Sem conexão com a internet", ShadowToast.getTextOfLatestToast());
        // Started services run before the count, so any sync that had been queued would already
        // have reached the server.
        run.runStartedServices();
        assertEquals(before, run.server.exchangesTo("/api/Atendimento/BuscarSolicitacoes").size());
    }

    /** A card opens its details with the thread; a comment sent shows in it. */
    @Test
    public void detailsShowTheThreadAndSendAComment() {
        SimpleMenuFragmentActivity screen = openRequests("tok-ana-valido", "#7001");
        click(screen, "Preciso da declaração de matrícula do Lucas.");
        Activity details = run.next(screen, 5000);
        await(details, "Olá, Ana. Vamos preparar a declaração.");

        // The answer button makes the message field and its send button usable.
        details.findViewById(R.id.requester_options_btn_answer).performClick();
        ((EditText) details.findViewById(R.id.req_details_message_edt)).setText("Obrigada!");
        details.findViewById(R.id.req_details_message_send_button).performClick();

        // The field empties once the comment has been sent, which is the cue that the send
        // finished.
        AppRun.waitUntil(() -> ((EditText) details.findViewById(R.id.req_details_message_edt)).length() == 0, 10000);
        await(details, "Obrigada!");
        // The comment reached the server's stored thread, not only the screen.
        assertTrue(run.server.state().data("calendar-and-support").toString().contains("Obrigada!"));

        // closed on the server meanwhile: a refresh shows it closed
        ServerState.find(ServerState.array(run.server.state().data("calendar-and-support"), "requests"), "id", "7001")
                .addProperty("status", "CONCLUIDA");
        ((androidx.fragment.app.FragmentActivity) details).getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof SwipeRefreshLayout.OnRefreshListener).findFirst()
                .map(f -> (SwipeRefreshLayout.OnRefreshListener) f).get().onRefresh();
        // Before this, the server's state marks #7001 CONCLUIDA and the details fragment's refresh
        // is called; the status label is then polled until it shows "Concluída".
        TextView status = details.findViewById(R.id.req_details_info_status_tv);
        AppRun.waitUntil(() -> status.getVisibility() == View.VISIBLE && "Concluída".equals(status.getText().toString()), 10000);
    }

    /** The requester cancels after confirming; the closed label shows. */
    @Test
    public void requesterCancelsAfterConfirming() {
        // #7003 is a request that is still waiting, which is why its cancel button shows.
        SimpleMenuFragmentActivity screen = openRequests("tok-ana-valido", "#7003");
        click(screen, "Gostaria de marcar uma conversa sobre o Lucas.");
        Activity details = run.next(screen, 5000);
        await(details, "Cancelar solicitação");

        // Cancel first asks for confirmation; the positive button of that alert confirms it.
        details.findViewById(R.id.requester_options_btn_cancel).performClick();
        AppRun.idle();
        latestAlert().getButton(AlertDialog.BUTTON_POSITIVE).performClick();

        await(details, "Cancelada");
        // The cancellation goes through the status-change endpoint.
        assertFalse(run.server.exchangesTo("/api/Atendimento/AlterarStatus").isEmpty());
    }

    /** Swipes the list's row that shows the text from right to left, as a finger does. */
    private static void swipe(RecyclerView list, String text) {
        View row = null;
        // Only rows currently laid out are children, and when several rows match the text the last
        // one wins.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (AppRun.texts(list.getChildAt(i)).toString().contains(text)) {
                row = list.getChildAt(i);
            }
        }
        assertNotNull(text, row);
        // The swipe starts at mid-height of the row and at 90% of the list's width.
        float y = row.getTop() + row.getHeight() / 2f;
        float x = list.getWidth() * 0.9f;
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) {
            // Ten moves 10 ms apart each step left by a tenth of x; with a width of 1000, x is 900
            // and the moves reach 810, 720 and so on down to 0.
            list.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x - i * x / 10, y, 0));
        }
        // The finger lifts at 110 ms at the left edge, ending the right-to-left swipe.
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 110, MotionEvent.ACTION_UP, 0, y, 0));
        for (int i = 0; i < 20; i++) {
            // Twenty 50 ms idles advance the main looper by one second, so the swipe animation and
            // its callbacks complete.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }

    /** A closed request swiped shows the archive notice with undo; once the list scrolls it
     * leaves the list for the archived filter, where a swipe unarchives it; an open one does not swipe. */
    @Test
    public void swipeAClosedRequestToArchiveWithUndoAndUnarchive() {
        SimpleMenuFragmentActivity screen = openRequests("tok-ana-valido", "#7002");
        RecyclerView list = screen.findViewById(R.id.requisition_frag_recycler_view);
        // #7001 is open, so its swipe does nothing and no archive notice appears.
        swipe(list, "#7001");
        assertFalse(shows(screen, "Solicitação arquivada"));

        // The completed #7002 swiped shows the notice and drops out of view at once.
        swipe(list, "#7002");
        await(screen, "Solicitação arquivada");
        assertFalse(shows(screen, "Boleto de novembro não chegou."));
        // Undo on the notice puts the row back and removes the notice.
        click(screen, "Desfazer");
        assertFalse(shows(screen, "Solicitação arquivada"));
        assertTrue(shows(screen, "Boleto de novembro não chegou."));

        swipe(list, "#7002");
        // A one-pixel scroll dismisses the notice, which commits the archive, so #7002 leaves
        // while #7001 stays.
        list.smoothScrollBy(0, 1);
        AppRun.waitUntil(() -> !shows(screen, "#7002") && shows(screen, "#7001"), 5000);

        shadowOf(screen).clickMenuItem(R.id.action_filter_support);
        AppRun.idle();
        // Position 4 of the filter dialog shows archived requests only.
        chooseItem(4); // "Arquivadas"
        await(screen, "#7002");
        assertFalse(shows(screen, "#7001"));
        swipe(list, "#7002");
        await(screen, "Solicitação desarquivada");
        // After unarchiving, the scroll again commits the change and #7002 leaves the archived
        // view.
        list.smoothScrollBy(0, 1);
        AppRun.waitUntil(() -> !shows(screen, "#7002"), 5000);
        // Clicking the filter label clears it, and both requests show again.
        click(screen, "Arquivadas");
        assertTrue(shows(screen, "#7001") && shows(screen, "Boleto de novembro não chegou."));
    }

    /** The attendant starts attendance, picks a canned answer, sends it keeping the request in
     * attendance; then writes an open answer and sends and closes. */
    @Test
    public void attendantAnswersWithACannedAnswerThenSendsAndCloses() {
        // The attendant's token shows attendant options, and #7003 is still waiting.
        SimpleMenuFragmentActivity screen = openRequests("tok-renata-atendente", "#7003");
        click(screen, "Gostaria de marcar uma conversa sobre o Lucas.");
        Activity details = run.next(screen, 5000);
        await(details, "Aguardando");
        EditText message = details.findViewById(R.id.req_details_message_edt);
        View start = details.findViewById(R.id.attendant_options_init_attendance);
        assertEquals(View.VISIBLE, start.getVisibility());

        AppRun.click(start);
        // For #7003's channel the start dialog lists two items: the open answer and one canned
        // answer.
        AppRun.waitUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog
                && latestAlert().getListView().getCount() == 2, 5000);
        chooseItem(1); // the channel's canned answer (0 is the open answer)
        assertEquals("Podemos conversar na quinta-feira, às 8h.", message.getText().toString());
        // A canned answer fills the message field and locks it against editing.
        assertFalse(message.isEnabled());
        AppRun.click(details.findViewById(R.id.req_details_message_send_button));
        // Sending asks how to send; position 1 keeps the request in attendance.
        chooseItem(1); // "Enviar e manter em atendimento"
        await(details, "Em atendimento");
        JsonObject request = ServerState.find(ServerState.array(run.server.state().data("calendar-and-support"), "requests"), "id", "7003");
        assertEquals("EM_ATENDIMENTO", ServerState.text(request, "status"));
        // The server records the status change and the attendant id 105.
        assertEquals("105", ServerState.text(request, "idAtendente"));
        await(details, "Podemos conversar na quinta-feira, às 8h.");

        AppRun.click(start);
        AppRun.waitUntil(() -> latestAlert().isShowing(), 5000);
        // A second round with the open answer unlocks the field for free text.
        chooseItem(0); // open answer
        assertTrue(message.isEnabled());
        message.setText("Conversa marcada para quinta.");
        // The send-and-close button closes the request directly, with no choice dialog.
        AppRun.click(details.findViewById(R.id.req_details_message_send_close_button));
        await(details, "Solicitação concluída.");
        // The same JsonObject read earlier now says CONCLUIDA, so the server updates its stored
        // state in place.
        assertEquals("CONCLUIDA", ServerState.text(request, "status"));
        assertTrue(run.server.state().data("calendar-and-support").toString().contains("Conversa marcada para quinta."));
    }

    /** Rules of the attendance choice: on a request already in attendance "keep in attendance" sends
     * only the comment; "send and complete" closes it and hides the attendance button. */
    @Test
    public void attendanceChoiceOnARequestInAttendance() {
        SimpleMenuFragmentActivity screen = openRequests("tok-renata-atendente", "#7001");
        click(screen, "Preciso da declaração de matrícula do Lucas.");
        Activity details = run.next(screen, 5000);
        await(details, "Olá, Ana. Vamos preparar a declaração.");
        EditText message = details.findViewById(R.id.req_details_message_edt);
        View start = details.findViewById(R.id.attendant_options_init_attendance);

        AppRun.click(start);
        AppRun.waitUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog
                && latestAlert().getListView().getCount() == 3, 5000);
        chooseItem(0); // open answer
        message.setText("Declaração em preparo.");
        AppRun.click(details.findViewById(R.id.req_details_message_send_button));
        chooseItem(1); // "Enviar e manter em atendimento": already in attendance, only the comment
        // sent once the field is cleared (the field held the same text)
        AppRun.waitUntil(() -> message.getText().length() == 0, 10000);
        await(details, "Declaração em preparo.");
        // No status call was made, because the request was already in attendance.
        assertTrue(run.server.exchangesTo("/api/Atendimento/AlterarStatus").isEmpty());

        AppRun.click(start);
        AppRun.waitUntil(() -> latestAlert().isShowing(), 5000);
        // Position 2 picks the second canned answer, which fills the field with that answer's
        // text.
        chooseItem(2); // the second canned answer
        AppRun.click(details.findViewById(R.id.req_details_message_send_button));
        // Position 0 of the send dialog sends the comment and completes the request.
        chooseItem(0); // "Enviar e concluir"
        await(details, "Solicitação concluída.");
        JsonObject request = ServerState.find(ServerState.array(run.server.state().data("calendar-and-support"), "requests"), "id", "7001");
        assertEquals("CONCLUIDA", ServerState.text(request, "status"));
        assertTrue(run.server.state().data("calendar-and-support").toString().contains("Recebemos sua solicitação e ela está em análise."));
        // Once the request is closed the attendance button is hidden.
        assertEquals(View.GONE, start.getVisibility());
    }
}
