/*
 * Drives the chat screens under Robolectric. The tests cover the conversation list opened as a
 * CHAT menu item, one conversation, sending, polling, loading older messages, and a send to a
 * conversation the server has switched off. Every test starts an AppRun with a saved user and
 * swaps RxJava's computation scheduler for a TestScheduler, so polls fire only when the test
 * advances that clock. Server data is changed by editing the live JSON of the server state before
 * or during a test.
 */
package br.com.zalbenia.escolaemmovimento.nomeescola.presentation.ui.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.parceler.Parcels;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import android.app.Dialog;
import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.ui.chat.chat.ChatMessagesAdapter;
import chat.Message;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;
import org.robolectric.shadows.ShadowDialog;

import br.com.zalbenia.escolaemmovimento.beityaacov.R;
import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.models.resources.MenuItem;
import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.ui.chat.conversations.ConversationsFragment;
import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.ui.common.activity.SimpleMenuFragmentActivity;
import testsupport.AppRun;

/** Chat: the conversation list, a conversation, sending, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class ChatTest {

    private AppRun run;

    /** The polls' clock: a conversation left open polls on it, not on real time into the next tests. */
    private final TestScheduler clock = new TestScheduler();

    @Before
    public void setUp() {
        // Installed before AppRun.start(), so computation-scheduler timers the app creates run on
        // clock. tearDown resets the plugins before stopping the run.
        RxJavaPlugins.setComputationSchedulerHandler(scheduler -> clock);
        run = AppRun.start();
        run.savedUser("tok-ana-valido");
    }

    @After
    public void tearDown() {
        RxJavaPlugins.reset();
        run.stop();
    }

    private JsonArray serverMessages() {
        // The live mensagens array, so adding to it changes what the server holds from then on.
        return run.server.state().data("messages-and-documents").getAsJsonArray("mensagens");
    }

    private void serverMessage(long id, int conversation, String body) {
        JsonObject message = new JsonObject();
        message.addProperty("id", id);
        message.addProperty("conversa", conversation);
        // Every message added here has sender 103 and the same data text, so only id, conversation
        // and body tell them apart.
        message.addProperty("remetente", 103);
        message.addProperty("corpo", body);
        message.addProperty("data", "2024-05-04 10:00:00");
        serverMessages().add(message);
    }

    private static List<String> bodies(RecyclerView list) {
        ChatMessagesAdapter adapter = (ChatMessagesAdapter) list.getAdapter();
        List<String> bodies = new ArrayList<>();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            Object item = adapter.getItem(i);
            // The adapter can hold items that are not messages. Only Message items count, so the
            // sizes checked below are message counts.
            if (item instanceof Message) {
                bodies.add(((Message) item).getBody());
            }
        }
        return bodies;
    }

    private static String shownError(Activity activity) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        List<String> texts = new ArrayList<>(AppRun.texts(activity));
        // Dialog texts are added only while the dialog is showing, including its
        // android.R.id.message text. The whole list returns as one string for substring checks.
        if (dialog != null && dialog.isShowing()) {
            texts.addAll(AppRun.texts(dialog.getOwnerActivity() != null ? dialog.getOwnerActivity() : activity));
            TextView message = dialog.findViewById(android.R.id.message);
            if (message != null) {
                texts.add(message.getText().toString());
            }
        }
        return texts.toString();
    }

    /** The screen the router opens for the menu item (SimpleMenuFragmentActivity with EXTRA_MENU). */
    private Activity open(MenuItem item, Bundle args) {
        Intent intent = new Intent(run.app, SimpleMenuFragmentActivity.class);
        if (args != null) {
            intent.putExtras(args);
        }
        // The menu item travels wrapped by Parcels under EXTRA_MENU, and EXTRA_HIDE_FAB false
        // keeps the fab.
        intent.putExtra("EXTRA_MENU", Parcels.wrap(item));
        intent.putExtra("EXTRA_HIDE_FAB", false);
        return run.launch(SimpleMenuFragmentActivity.class, intent);
    }

    /** The conversation list (menu CHAT), then a tap on the named conversation. */
    private Activity openConversation(String name) {
        Activity activity = open(new MenuItem("Conversas", 1, MenuItem.CHAT), null);
        AppRun.waitUntil(() -> AppRun.texts(activity).contains(name), 10000);
        RecyclerView list = activity.findViewById(R.id.conversations_recycler_view);
        // Clicks every laid-out row with a matching name. A conversation outside the visible rows
        // is not clicked, and the wait below then fails.
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (name.equals(((TextView) row.findViewById(R.id.conversation_item_name)).getText().toString())) {
                row.performClick();
            }
        }
        // The message field appears in the same activity once the conversation opens, which
        // signals that it is ready.
        AppRun.waitUntil(() -> activity.findViewById(R.id.talks_fragment_edit_text) != null, 5000);
        return activity;
    }

    @Test
    public void conversationListShowsConversationsByLastActivityWithUnreadCounts() {
        serverMessage(5006, 1, "Lembrete: reunião sexta.");
        Activity activity = open(new MenuItem("Conversas", 1, MenuItem.CHAT), null);
        AppRun.waitUntil(() -> AppRun.texts(activity).contains("Secretaria"), 10000);
        List<String> texts = AppRun.texts(activity);
        // The next conversation's name sits four texts after "Secretaria". The Secretaria row
        // holds its name, its newest body at +1, its unread count at +2 and one more text at +3.
        assertEquals(texts.toString(), texts.indexOf("Secretaria") + 3, texts.indexOf("Professora Carla - 5º Ano A") - 1);
        // The message added above to conversation 1 is now its shown last message, and it raises
        // the unread count to "2".
        assertEquals("Lembrete: reunião sexta.", texts.get(texts.indexOf("Secretaria") + 1));
        assertEquals("2", texts.get(texts.indexOf("Secretaria") + 2));
        assertFalse(texts.toString(), texts.contains("Excursão 2024 (encerrada)"));
        assertFalse(run.server.exchangesTo("/api/conversa/recuperar-conversas/v1").isEmpty());
    }

    @Test
    public void conversationShowsMessagesAndSendingAddsOneAtTheEnd() {
        Activity activity = openConversation("Secretaria");
        // the conversation list under it shows the last message too: the message list is read
        RecyclerView list = activity.findViewById(R.id.talks_fragment_recycler_view);
        AppRun.waitUntil(() -> bodies(list).contains("Pode sim, estará pronto a partir das 9h."), 10000);
        View send = activity.findViewById(R.id.talks_fragment_send_button);
        EditText field = activity.findViewById(R.id.talks_fragment_edit_text);
        // Send stays disabled while the field is empty and is enabled once it has text.
        assertFalse(send.isEnabled());

        field.setText("Até amanhã!");
        assertTrue(send.isEnabled());
        send.performClick();
        // Sending is complete once the body is listed and the field has been cleared.
        AppRun.waitUntil(() -> bodies(list).contains("Até amanhã!") && field.getText().length() == 0, 10000);
        assertTrue(AppRun.texts(activity).contains("Até amanhã!"));
        // getItemCount counts every adapter item, not only Message bodies.
        assertEquals(4, list.getAdapter().getItemCount());
        assertTrue(run.server.state().data("messages-and-documents").get("mensagens").toString().contains("\"corpo\":\"Até amanhã!\""));
    }

    @Test
    public void conversationPollsEvery15sLoadsOlderAtTheTopMarksReadAndStopsWhenClosed() {
        // Adds 52 messages to conversation 2, with ids 6001 to 6052, which is more than the first
        // load shows.
        for (int i = 1; i <= 52; i++) {
            serverMessage(6000 + i, 2, "Aviso " + i);
        }
        Activity activity = openConversation("Professora Carla - 5º Ano A");
        RecyclerView list = activity.findViewById(R.id.talks_fragment_recycler_view);
        AppRun.waitUntil(() -> bodies(list).contains("Aviso 52"), 10000);
        // The first load holds the newest 50 messages, so the conversation's older greeting is not
        // among them.
        assertEquals(50, bodies(list).size());
        assertFalse(bodies(list).contains("Olá Ana, o Lucas foi muito bem na prova de ciências."));
        // The read mark under key 2:101 is the id of the newest loaded message, 6052.
        assertEquals(6052, run.server.state().data("messages-and-documents").getAsJsonObject("leituras").get("2:101").getAsLong());

        serverMessage(7001, 2, "Reunião amanhã às 8h.");
        // Advancing clock by 15 seconds fires one poll, which fetches message 7001 added just
        // before.
        clock.advanceTimeBy(15, TimeUnit.SECONDS);
        AppRun.waitUntil(() -> bodies(list).contains("Reunião amanhã às 8h."), 10000);

        // Scrolling far upward loads the older page. The 50 first loaded plus the polled one make
        // 51, so that page adds 3 to reach 54.
        list.scrollBy(0, -100000);
        AppRun.waitUntil(() -> bodies(list).contains("Olá Ana, o Lucas foi muito bem na prova de ciências."), 10000);
        assertEquals(54, bodies(list).size());

        // Going back closes the conversation. If polls were still running, the minute advanced
        // below would leave work waiting on the main looper.
        activity.onBackPressed();
        AppRun.idle();
        // a poll is a tick of the scheduler handed to the main thread: a minute on, none is waiting
        clock.advanceTimeBy(60, TimeUnit.SECONDS);
        assertTrue(shadowOf(Looper.getMainLooper()).isIdle());
    }

    @Test
    public void sendingToAClosedConversationShowsTheErrorAndRemovesIt() {
        Activity activity = openConversation("Secretaria");
        RecyclerView list = activity.findViewById(R.id.talks_fragment_recycler_view);
        AppRun.waitUntil(() -> bodies(list).contains("Pode sim, estará pronto a partir das 9h."), 10000);
        // The first conversation in the server data is set to ativo false only after its messages
        // loaded, so only the send meets the change.
        run.server.state().data("messages-and-documents").getAsJsonArray("conversas").get(0).getAsJsonObject().addProperty("ativo", false);
        EditText field = activity.findViewById(R.id.talks_fragment_edit_text);
        field.setText("Ainda aí?");
        activity.findViewById(R.id.talks_fragment_send_button).performClick();

        AppRun.waitUntil(() -> shownError(activity).contains("Conversa encerrada"), 10000);
        // The unsent text stays in the field after the error.
        assertEquals("Ainda aí?", field.getText().toString());
        io.realm.Realm realm = io.realm.Realm.getDefaultInstance();
        // The app has removed its local copy, so no Realm Conversation with id 1 is left. The
        // instance is closed afterward.
        assertEquals(0, realm.where(conversation.Conversation.class).equalTo("id", 1).count());
        realm.close();
    }
}
