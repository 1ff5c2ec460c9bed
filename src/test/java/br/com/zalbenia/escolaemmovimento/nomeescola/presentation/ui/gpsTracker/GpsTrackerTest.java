package br.com.zalbenia.escolaemmovimento.nomeescola.presentation.ui.gpsTracker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Notification;
import android.content.DialogInterface;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.parceler.Parcels;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import br.com.zalbenia.escolaemmovimento.beityaacov.R;
import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.models.resources.MenuItem;
import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.ui.common.activity.SimpleMenuFragmentActivity;
import br.com.zalbenia.escolaemmovimento.nomeescola.data.services.intents.gpsTracker.GpsTrackerIntentService;
import br.com.zalbenia.escolaemmovimento.nomeescola.data.services.intents.gpsTracker.ManageGpsStackIntentService;
import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.ui.gpsTracker.manageEntrances.activity.ManageEntrancesActivity;
import testsupport.AppRun;

/** GPS pick-up through the app's screens against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class GpsTrackerTest {

    /**
     * Base path of the arrival endpoints; tests add suffixes such as "/iniciar" or
     * "/enviar-notificacao".
     */
    private static final String H = "/api/v1/estou-chegando";
    private AppRun run;

    @Before
    public void setUp() {
        run = AppRun.start();
        run.savedUser("tok-ana-valido");
        // Both location permissions are granted up front, so the tracker can start without a
        // permission prompt.
        shadowOf(run.app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager manager = (LocationManager) run.app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(manager).setLocationEnabled(true);
        // Every test starts from this position, before any screen asks for the location.
        shadowOf(manager).simulateLocation(location(-23.57, -46.66));
    }

    @After
    public void tearDown() {
        run.stop();
    }

    static Location location(double lat, double lng) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(lat);
        location.setLongitude(lng);
        // Stamped with the current time so each simulated fix is a fresh reading.
        location.setTime(System.currentTimeMillis());
        return location;
    }

    private Activity open(MenuItem item) {
        return screen(item).get();
    }

    /** The item's screen, whose lifecycle the test drives when another screen covers it. */
    private ActivityController<SimpleMenuFragmentActivity> screen(MenuItem item) {
        // The menu item is wrapped with Parceler under EXTRA_MENU, and setup() drives the activity
        // through create, start and resume.
        Intent intent = new Intent(run.app, SimpleMenuFragmentActivity.class);
        intent.putExtra("EXTRA_MENU", Parcels.wrap(item));
        intent.putExtra("EXTRA_HIDE_FAB", false);
        ActivityController<SimpleMenuFragmentActivity> screen = Robolectric.buildActivity(SimpleMenuFragmentActivity.class, intent).setup();
        AppRun.idle();
        // Returns the controller rather than the activity so tests can pause, stop and restart the
        // screen when another one covers it.
        return screen;
    }

    private static DialogFragment dialog(Activity activity, String tag) {
        final DialogFragment[] found = new DialogFragment[1];
        // Polls for up to 5 s until the tagged dialog fragment is attached, searching nested
        // fragment managers too.
        AppRun.waitUntil(() -> (found[0] = find(((FragmentActivity) activity).getSupportFragmentManager().getFragments(), tag)) != null, 5000);
        return found[0];
    }

    /**
     * Depth-first search; a fragment matches only if its tag is equal and it is a DialogFragment,
     * otherwise its child fragments are searched.
     */
    private static DialogFragment find(java.util.List<Fragment> fragments, String tag) {
        for (Fragment fragment : fragments) {
            if (tag.equals(fragment.getTag()) && fragment instanceof DialogFragment) return (DialogFragment) fragment;
            DialogFragment inner = find(fragment.getChildFragmentManager().getFragments(), tag);
            if (inner != null) return inner;
        }
        return null;
    }

    private Intent nextService(Class<?> type) {
        final Intent[] found = new Intent[1];
        AppRun.waitUntil(() -> {
            Intent next;
            // Each poll drains the whole started-service queue and keeps the last intent for the
            // wanted class; other intents taken from the queue are dropped.
            while ((next = shadowOf(run.app).getNextStartedService()) != null) {
                if (next.getComponent() != null && type.getName().equals(next.getComponent().getClassName())) {
                    found[0] = next;
                }
            }
            return found[0] != null;
        }, 5000);
        return found[0];
    }

    private static void click(Activity activity, String text) {
        ArrayList<View> found = new ArrayList<>();
        activity.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        // The text is usually on an inner TextView, so the loop climbs to the nearest clickable
        // ancestor. It fails if nothing matches, since found.get(0) then throws.
        View view = found.get(0);
        while (!view.isClickable()) view = (View) view.getParent();
        view.performClick();
        AppRun.idle();
    }

    private static void clickRow(View root, int list, int position) {
        RecyclerView recycler = root.findViewById(list);
        // Measures and lays the list out at a fixed 1000 by 2000 so its view holders are bound
        // without a real window. The clicked position must fit within that area.
        recycler.measure(0, 0);
        recycler.layout(0, 0, 1000, 2000);
        recycler.findViewHolderForAdapterPosition(position).itemView.performClick();
        AppRun.idle();
    }

    /** The start button, then a tracker option: gives the entrance picker. */
    private Activity pickEntrances(Activity screen, int option) {
        // The start button only shows once the screen's data is in, hence the wait; the chosen
        // option then opens the entrance picker, which is returned.
        View start = screen.findViewById(R.id.btn_init_navigation);
        AppRun.waitUntil(() -> start.getVisibility() == View.VISIBLE, 10000);
        start.performClick();
        clickRow(dialog(screen, "TrackerOptionsFragment").getView(), R.id.recycler_view, option);
        return run.next(screen, 5000);
    }

    /** Saves the picks; the picker's result goes back to the screen. */
    private static void save(Activity select, Activity screen) {
        // The picker must finish on save. Its result code and intent are then handed to the screen
        // by hand, since Robolectric does not deliver them between these activities.
        shadowOf(select).clickMenuItem(R.id.action_save);
        assertTrue(select.isFinishing());
        shadowOf(screen).receiveResult(select.getIntent(), shadowOf(select).getResultCode(), shadowOf(select).getResultIntent());
    }

    @Test
    public void arrivingStartsTrackingAndSendsThePosition() throws Exception {
        Activity screen = open(new MenuItem("ESTOU_CHEGANDO"));
        Activity select = pickEntrances(screen, 0);
        clickRow(select.getWindow().getDecorView(), R.id.student_recycler_view, 0);
        save(select, screen);
        DialogFragment modes = dialog(screen, "GpsModalFragment");
        // Row 1 of the modes dialog is the one whose start request the test expects to carry
        // "CARRO".
        clickRow(modes.getView(), R.id.recycler_view, 1);
        AppRun.waitUntil(() -> screen.findViewById(R.id.gps_distance_view).getVisibility() == View.VISIBLE, 10000);
        assertTrue(AppRun.texts(screen).toString(), AppRun.texts(screen).contains("Você está a 1.0 km"));
        assertTrue(run.server.exchangesTo(H + "/iniciar").get(0).request.body().contains("CARRO"));
        NotificationManager notifications = (NotificationManager) run.app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The ongoing trip shows a notification, which is kept for its cancel action below.
        Notification ongoing = shadowOf(notifications).getAllNotifications().get(0);
        assertEquals("Estou chegando", ongoing.extras.getString(Notification.EXTRA_TITLE));

        // A position nearer the gate reaches the service through the location PendingIntent.
        LocationManager manager = (LocationManager) run.app.getSystemService(Context.LOCATION_SERVICE);
        // The new fix makes the location PendingIntent start GpsTrackerIntentService; the test
        // takes that intent from the queue and runs it synchronously with handleIntent.
        shadowOf(manager).simulateLocation(location(-23.5615, -46.6559));
        Intent update = nextService(GpsTrackerIntentService.class);
        Robolectric.buildIntentService(GpsTrackerIntentService.class, update).create().handleIntent();
        AppRun.waitUntil(() -> !run.server.exchangesTo(H + "/atualizar-posicao").isEmpty(), 10000);
        // The distance is checked in the server's response, not on screen.
        assertTrue(run.server.exchangesTo(H + "/atualizar-posicao").get(0).response.contains("\"distancia\":9.7"));

        // The notification's cancel ends the trip on the server and on the screen.
        ongoing.actions[0].actionIntent.send();
        Intent cancel = nextService(GpsTrackerIntentService.class);
        Robolectric.buildIntentService(GpsTrackerIntentService.class, cancel).create().handleIntent();
        AppRun.waitUntil(() -> screen.findViewById(R.id.btn_init_navigation).getVisibility() == View.VISIBLE, 10000);
        assertTrue(run.server.exchangesTo(H + "/enviar-notificacao").get(0).request.body().contains("\"acao\":\"CANCELAR\""));
        // Once the trip is cancelled, the notification with the tag "NOTIFICATION_ACTION_TAG" and
        // id -100 must be gone.
        assertEquals(null, shadowOf(notifications).getNotification("NOTIFICATION_ACTION_TAG", -100));
    }

    /** Ana's trip to a gate (the main one unless given) for one of her children, as her phone starts it. */
    private void anaIsArriving(String student, int... gate) throws Exception {
        isArriving("tok-ana-valido", student, gate);
    }

    /** The token's parent's trip to a gate (the main one unless given) for one of their children. */
    private void isArriving(String token, String student, int... gate) throws Exception {
        // Posts the trip straight to the server with the given token, outside the app, to set up
        // arrivals for the gate screens.
        java.net.HttpURLConnection post = (java.net.HttpURLConnection) new java.net.URL(run.server.baseUrl() + H + "/iniciar").openConnection();
        post.setDoOutput(true);
        post.setRequestMethod("POST");
        post.setRequestProperty("Content-Type", "application/json");
        // Sent on foot from a fixed point; the gate id is the first of the varargs or 1 when none
        // is given.
        post.getOutputStream().write(("{\"latitude\":-23.565,\"longitude\":-46.656,\"idsEntradas\":[" + (gate.length > 0 ? gate[0] : 1) + "],\"idsAlunos\":[\"" + student + "\"],"
                + "\"modal\":\"A_PE\",\"jaChegou\":false,\"token\":\"" + token + "\"}").getBytes("UTF-8"));
        // A trip the server refuses fails the test here, before any screen is checked.
        assertEquals(200, post.getResponseCode());
    }

    /** Gate staff (Eva, who manages the main gate, unless given) open their list from the "I'm arriving" screen. */
    private Intent gateList(String... token) {
        // Stores the gate-staff token (default "tok-eva-lista") before the screen opens, so the
        // manage button appears for that user.
        run.savedUser(token.length > 0 ? token[0] : "tok-eva-lista");
        Activity screen = open(new MenuItem("ESTOU_CHEGANDO"));
        View manage = screen.findViewById(R.id.btn_manage_entrance);
        AppRun.waitUntil(() -> manage.getVisibility() == View.VISIBLE, 10000);
        manage.performClick();
        // Returns the started intent rather than an activity, so callers can launch it themselves
        // or build it with a controller.
        return shadowOf(screen).getNextStartedActivity();
    }

    @Test
    public void gateStaffSeeArrivalsAndReleaseThem() throws Exception {
        anaIsArriving("A1");
        Activity gate = run.launch(ManageEntrancesActivity.class, gateList());
        AppRun.waitUntil(() -> AppRun.texts(gate).contains("Lucas Souza"), 10000);
        List<String> texts = AppRun.texts(gate);
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("Portaria: Portaria Principal", "Ana Souza", "Distância: 399 m", "A pé (1)", "Carro (0)")));

        // The base screen's connectivity report shows in this screen's banner while offline.
        View banner = gate.findViewById(R.id.no_connection_banner);
        // A connectivity broadcast with noConnectivity set to true must show the banner; one
        // without the extra must hide it again.
        run.app.sendBroadcast(new Intent("android.net.conn.CONNECTIVITY_CHANGE").putExtra("noConnectivity", true));
        AppRun.idle();
        assertEquals(View.VISIBLE, banner.getVisibility());
        assertTrue(AppRun.texts(banner).contains(gate.getString(R.string.no_connection)));
        run.app.sendBroadcast(new Intent("android.net.conn.CONNECTIVITY_CHANGE"));
        AppRun.idle();
        assertEquals(View.GONE, banner.getVisibility());

        // The first press releases the arrival, changing the row to "Liberado" with an "Encerrar"
        // button; the second press ends it, leaving the open list empty.
        gate.findViewById(R.id.gps_notification_btn_call).performClick();
        AppRun.waitUntil(() -> AppRun.texts(gate).contains("Encerrar"), 10000);
        AppRun.waitUntil(() -> AppRun.texts(gate).contains("Liberado"), 10000);
        gate.findViewById(R.id.gps_notification_btn_call).performClick();
        AppRun.waitUntil(() -> AppRun.texts(gate).contains("Nenhuma chegada"), 10000);
        assertFalse(AppRun.texts(gate).contains("Lucas Souza"));

        // The finished arrival, under "Encerradas", comes back after confirming the undo.
        click(gate, "Encerradas");
        AppRun.waitUntil(() -> !AppRun.texts(gate).contains("Nenhuma chegada"), 10000);
        assertTrue(AppRun.texts(gate).contains("Desfazer encerramento"));
        gate.findViewById(R.id.gps_notification_btn_call).performClick();
        AppRun.idle();
        ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The third notification request, after the release and the end, must be the undo of the
        // end.
        AppRun.waitUntil(() -> run.server.exchangesTo(H + "/enviar-notificacao").size() == 3, 10000);
        assertTrue(run.server.exchangesTo(H + "/enviar-notificacao").get(2).request.body().contains("DESFAZER_ENCERRAMENTO"));
        // After the undo, the row leaves the finished list.
        AppRun.waitUntil(() -> !AppRun.texts(gate).contains("Lucas Souza"), 10000);
        assertTrue(AppRun.texts(gate).contains("Nenhuma chegada"));
    }

    @Test
    public void aViewersReleaseEndsTheRowUntilUndone() throws Exception {
        // The trip is to gate 2, and the list is opened with the "tok-carla-portaria" token.
        anaIsArriving("A2", 2);
        Activity gate = run.launch(ManageEntrancesActivity.class, gateList("tok-carla-portaria"));
        AppRun.waitUntil(() -> AppRun.texts(gate).contains("Marina Souza"), 10000);
        gate.findViewById(R.id.gps_notification_btn_call).performClick();
        // A release made from this token ends the row at once, without the second press the main
        // gate's staff needed.
        AppRun.waitUntil(() -> !AppRun.texts(gate).contains("Marina Souza"), 10000);
        click(gate, "Encerradas");
        AppRun.waitUntil(() -> AppRun.texts(gate).containsAll(Arrays.asList("Marina Souza", "Liberado", "Desfazer liberação")), 10000);
        gate.findViewById(R.id.gps_notification_btn_call).performClick();
        AppRun.idle();
        ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppRun.waitUntil(() -> !AppRun.texts(gate).contains("Marina Souza"), 10000);
        // The second notification request must be the undo of the release.
        assertTrue(run.server.exchangesTo(H + "/enviar-notificacao").get(1).request.body().contains("DESFAZER_LIBERACAO"));
    }

    /** Taps a row of the entrance picker; gives the toast it raised, or null. */
    private static String pick(Activity select, int row) {
        // Compares the toast count before and after the tap, so an earlier toast is not mistaken
        // for a new one.
        int shown = ShadowToast.shownToastCount();
        clickRow(select.getWindow().getDecorView(), R.id.student_recycler_view, row);
        return ShadowToast.shownToastCount() > shown ? ShadowToast.getTextOfLatestToast() : null;
    }

    @Test
    public void entrancePicksKeepToOneUnitOneGateOrDifferentStudents() {
        Activity screen = open(new MenuItem("ESTOU_CHEGANDO"));
        Activity select = pickEntrances(screen, 0);
        // By title: Lucas (Principal), Marina (Lateral), Marina (Principal), gates Lateral, Norte (other unit), Principal.
        String taken = "Este aluno ou portaria já foi escolhido.";
        // Each null means the tap raised no toast; each string is the warning the refused pick
        // must show.
        assertNull(pick(select, 3));
        assertEquals(taken, pick(select, 5));
        assertEquals(taken, pick(select, 0));
        assertNull(pick(select, 3));
        assertNull(pick(select, 0));
        assertEquals("Escolha portarias da mesma unidade.", pick(select, 4));
        assertNull(pick(select, 1));
        assertEquals(taken, pick(select, 2));
        // The picks left accepted are saved and mode row 0 is chosen. The server's answer to the
        // start request must name both children and entrance id 2.
        save(select, screen);
        clickRow(dialog(screen, "GpsModalFragment").getView(), R.id.recycler_view, 0);
        AppRun.waitUntil(() -> !run.server.exchangesTo(H + "/iniciar").isEmpty(), 10000);
        String answer = run.server.exchangesTo(H + "/iniciar").get(0).response;
        assertTrue(answer, answer.contains("Lucas Souza") && answer.contains("Marina Souza") && answer.contains("\"idEntrada\":2"));
    }

    @Test
    @SuppressWarnings("unchecked")
    public void leftGateListPollsAndNotifiesNewArrivals() throws Exception {
        anaIsArriving("A1");
        // Built with a controller so the list can be paused and stopped, as when the staff leave
        // it.
        ActivityController<ManageEntrancesActivity> gate = Robolectric.buildActivity(ManageEntrancesActivity.class, gateList()).setup();
        AppRun.waitUntil(() -> AppRun.texts(gate.get()).contains("Lucas Souza"), 10000);
        gate.pause().stop();
        anaIsArriving("A2");
        // The left list's polling runs as ManageGpsStackIntentService; its queued intent is
        // started here by hand.
        ServiceController<ManageGpsStackIntentService> poll = Robolectric.buildService(ManageGpsStackIntentService.class,
                nextService(ManageGpsStackIntentService.class)).create().startCommand(0, 1);
        NotificationManager notifications = (NotificationManager) run.app.getSystemService(Context.NOTIFICATION_SERVICE);
        AppRun.waitUntil(() -> !shadowOf(notifications).getAllNotifications().isEmpty(), 10000);
        // Destroying the service stops the polling before the checks.
        poll.destroy();
        for (stubs.server.SchoolServer.Exchange polled : run.server.exchangesTo(H + "/recuperar-filas")) {
            // A poll that sent a timestamp must not get back the arrival that was already seen.
            assertFalse(polled.response, polled.request.body().contains("timestamp") && polled.response.contains("Lucas Souza"));
        }
        Notification alert = shadowOf(notifications).getAllNotifications().get(0);
        assertEquals("Há uma nova chegada na fila da portaria", alert.extras.getString(Notification.EXTRA_TITLE));
        // Clearing the message notification must leave no notifications at all.
        app.media.NotificationHelper.cancelMessageNotification(run.app);
        assertTrue(shadowOf(notifications).getAllNotifications().isEmpty());

        // The notification reopens the list; a row's button shows who may pick the student up.
        Intent reopen = shadowOf(alert.contentIntent).getSavedIntent();
        Activity main = run.launch((Class<Activity>) Class.forName(reopen.getComponent().getClassName()), reopen);
        Activity list = run.next(main, 10000);
        AppRun.waitUntil(() -> AppRun.texts(list).contains("Marina Souza"), 10000);
        list.findViewById(R.id.gps_notification_authorized_btn).performClick();
        AppRun.idle();
        // The authorized-people dialog is found by its tag, and its whole view's texts are read.
        List<String> users = AppRun.texts(dialog(list, "AuthorizedUsersFragment").getView());
        assertTrue(users.toString(), users.containsAll(Arrays.asList("Pessoas autorizadas", "Helena Prado", "CPF: 123.456.789-01")));
    }

    @Test
    public void permissionsListAndANewOneByDocument() {
        ActivityController<SimpleMenuFragmentActivity> list = screen(new MenuItem(MenuItem.LIST_PERMISSIONS));
        Activity screen = list.get();
        AppRun.waitUntil(() -> AppRun.texts(screen).contains("Helena Prado"), 10000);
        assertTrue(AppRun.texts(screen).containsAll(Arrays.asList("Aluno: Lucas", "Permanente")));
        // Clears the search field, so the list is no longer filtered by a search.
        shadowOf(screen).clickMenuItem(R.id.action_bar_clean_edit_text_button);
        AppRun.idle();
        screen.findViewById(R.id.permission_new_permanent_btn).performClick();
        // The request code of the started-for-result chooser is kept so the document screen's
        // result can be delivered to the list by hand.
        int chooser = shadowOf(screen).peekNextStartedActivityForResult().requestCode;
        Activity document = run.next(screen, 5000);
        // The list is paused and stopped because the document screen now covers it.
        list.pause().stop();
        android.widget.EditText field = document.findViewById(R.id.permission_document_et_document);
        // A 10-digit document must send no search request; the 11-digit one below does, and opens
        // the details.
        field.setText("1234567890");
        document.findViewById(R.id.permission_document_btn_search).performClick();
        AppRun.idle();
        assertTrue(run.server.exchangesTo(H + "/buscar-pessoa").isEmpty());
        field.setText("98765432100");
        document.findViewById(R.id.permission_document_btn_search).performClick();
        Activity details = run.next(document, 10000);
        AppRun.waitUntil(() -> AppRun.texts(details).contains("Rafael Nunes"), 10000);
        assertTrue(AppRun.texts(details).containsAll(Arrays.asList("CPF: 987.654.321-00", "Lucas Souza")));
        // One row per student, though Marina is picked up at two gates.
        assertEquals(2, ((android.widget.Spinner) details.findViewById(R.id.permission_details_student)).getAdapter().getCount());
        details.findViewById(R.id.permission_details_save).performClick();
        AppRun.waitUntil(details::isFinishing, 10000);
        // The saved authorization must name the searched document and the student "A1".
        String sent = run.server.exchangesTo(H + "/criar-autorizacao").get(0).request.body();
        assertTrue(sent, sent.contains("98765432100") && sent.contains("A1"));

        // Saving closes the document and type screens too: back on the list, which shows the new one.
        shadowOf(document).receiveResult(details.getIntent(), shadowOf(details).getResultCode(), shadowOf(details).getResultIntent());
        assertTrue(document.isFinishing());
        // Restart, then the result, then resume: the list receives the result between start and
        // resume.
        list.restart();
        shadowOf(screen).callOnActivityResult(chooser, shadowOf(document).getResultCode(), shadowOf(document).getResultIntent());
        list.resume();
        AppRun.waitUntil(() -> AppRun.texts(screen).contains("Rafael Nunes"), 10000);
        assertNull(screen.findViewById(R.id.permission_new_permanent_btn));
    }

    @Test
    public void alreadyHereIsSentWithoutAskingTheArrivalMode() {
        Activity screen = open(new MenuItem("ESTOU_CHEGANDO"));
        // Option 1 skips the arrival-mode dialog; the start request goes out at once with
        // "jaChegou" true for "A2".
        Activity select = pickEntrances(screen, 1);
        clickRow(select.getWindow().getDecorView(), R.id.student_recycler_view, 1);
        save(select, screen);
        AppRun.waitUntil(() -> !run.server.exchangesTo(H + "/iniciar").isEmpty(), 10000);
        String sent = run.server.exchangesTo(H + "/iniciar").get(0).request.body();
        assertTrue(sent, sent.contains("\"jaChegou\":true") && sent.contains("A2"));
        assertEquals(null, find(((FragmentActivity) screen).getSupportFragmentManager().getFragments(), "GpsModalFragment"));
    }

    @Test
    public void pendingTripBannerOpensItsNotifications() throws Exception {
        anaIsArriving("A1");
        // Another token's trip for the same child must not be counted in this user's banner or
        // cancelled by it.
        isArriving("tok-carla-portaria", "A1"); // Lucas's other parent: her notice is not Ana's to count or cancel
        ActivityController<SimpleMenuFragmentActivity> tracker = screen(new MenuItem("ESTOU_CHEGANDO"));
        Activity screen = tracker.get();
        View banner = screen.findViewById(R.id.gps_notification_container);
        AppRun.waitUntil(() -> banner.getVisibility() == View.VISIBLE, 10000);
        assertTrue(AppRun.texts(screen).toString(), AppRun.texts(screen).stream().anyMatch(t -> t.startsWith("Aviso em andamento: ")));
        screen.findViewById(R.id.gps_notification_view).performClick();
        Activity edit = run.next(screen, 5000);
        // The tracker is paused and stopped while the edit screen covers it.
        tracker.pause().stop();
        assertTrue(AppRun.texts(edit).containsAll(Arrays.asList("Seus avisos", "Como você está vindo?", "Cancelar avisos")));
        edit.findViewById(R.id.edit_gps_notifications_cancel).performClick();
        AppRun.waitUntil(edit::isFinishing, 10000);
        assertTrue(run.server.exchangesTo(H + "/enviar-notificacao").get(0).request.body().contains("CANCELAR"));

        // Back on the tracking screen the cancelled notices are gone from the banner.
        tracker.restart().resume();
        AppRun.waitUntil(() -> banner.getVisibility() == View.GONE, 10000);
    }
}
