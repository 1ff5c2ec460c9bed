package br.com.zalbenia.escolaemmovimento.nomeescola.presentation.ui.sendMessages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.parceler.Parcels;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.fakes.RoboMenuItem;
import br.com.zalbenia.escolaemmovimento.nomeescola.data.services.intents.SendMessageIntentService;

import br.com.zalbenia.escolaemmovimento.beityaacov.R;
import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.models.resources.MenuItem;
import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.ui.common.activity.SimpleMenuFragmentActivity;
import testsupport.AppRun;

/** Compose, receivers, sent list, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class SendMessagesTest {

    private AppRun run;

    @Before
    public void setUp() {
        run = AppRun.start();
        run.savedUser("tok-ana-valido");
    }

    @After
    public void tearDown() {
        run.stop();
    }

    private Activity open(MenuItem item) {
        Intent intent = new Intent(run.app, SimpleMenuFragmentActivity.class);
        intent.putExtra("EXTRA_MENU", Parcels.wrap(item));
        intent.putExtra("EXTRA_HIDE_FAB", false);
        return run.launch(SimpleMenuFragmentActivity.class, intent);
    }

    /** Taps the row (the nearest clickable view) holding the text. */
    private static void tap(Activity activity, String text) {
        View view = find(activity.getWindow().getDecorView(), text);
        if (view == null) {
            throw new AssertionError("no " + text + " in " + AppRun.texts(activity));
        }
        while (!view.isClickable() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        view.performClick();
        AppRun.idle();
    }

    private static View find(View view, String text) {
        if (view instanceof android.widget.TextView && text.equals(((android.widget.TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                View found = find(((android.view.ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Runs the service the screen started, as Android would, on a worker thread. */
    private void runStartedService() {
        Intent intent = shadowOf(run.app).getNextStartedService();
        assertEquals(SendMessageIntentService.class.getName(), intent.getComponent().getClassName());
        SendMessageIntentService service =
                Robolectric.buildIntentService(SendMessageIntentService.class, intent).create().get();
        new Thread(() -> {
            try {
                java.lang.reflect.Method handle = SendMessageIntentService.class.getDeclaredMethod("onHandleIntent", Intent.class);
                handle.setAccessible(true);
                handle.invoke(service, intent);
            } catch (ReflectiveOperationException e) {
                throw new AssertionError(e);
            }
        }).start();
    }

    /** Robolectric gives no frames to the activity under a finished one: lay the list out as a frame would. */
    private static void relayout(View list) {
        list.requestLayout();
        list.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(list.getHeight(), View.MeasureSpec.EXACTLY));
        list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getBottom());
    }

    @Test
    public void composeChoosesWholeClassesAndPostsTheMessage() {
        Activity compose = open(new MenuItem("Enviar mensagem", 1, MenuItem.SEND_MESSAGE));
        compose.onOptionsItemSelected(new RoboMenuItem(R.id.action_send_message));
        AppRun.idle();
        assertEquals("Preencha destinatários, título e mensagem", ShadowToast.getTextOfLatestToast());
        assertTrue(shadowOf(run.app).peekNextStartedService() == null);
        compose.findViewById(R.id.post_message_to_edit).performClick();
        Intent request = shadowOf(compose).peekNextStartedActivityForResult().intent;
        Activity receivers = run.next(compose, 5000);
        tap(receivers, AppRun.texts(receivers).contains("Turma") ? "Turma" : "Turmas inteiras");
        AppRun.waitUntil(() -> AppRun.texts(receivers).contains("2º Ano B"), 5000);
        tap(receivers, "Selecionar todos");
        receivers.onOptionsItemSelected(new RoboMenuItem(R.id.action_save));
        AppRun.idle();
        assertTrue(receivers.isFinishing());
        shadowOf(compose).receiveResult(request, shadowOf(receivers).getResultCode(), shadowOf(receivers).getResultIntent());
        AppRun.waitUntil(() -> {
            relayout(compose.findViewById(R.id.recycler_view));
            return AppRun.texts(compose).contains("5º Ano A, 2º Ano B");
        }, 5000);

        ((EditText) compose.findViewById(R.id.post_message_title)).setText("Reunião de pais");
        ((EditText) compose.findViewById(R.id.post_message_body)).setText("Sexta às 19h no auditório.");
        compose.onOptionsItemSelected(new RoboMenuItem(R.id.action_send_message));
        AppRun.idle();
        runStartedService();
        AppRun.waitUntil(() -> "Mensagem enviada".equals(ShadowToast.getTextOfLatestToast()), 10000);
        assertTrue(run.server.exchangesTo("/api/comunicacao/publicar-mensagem/v1").get(0).response.contains("\"status\":\"OK\""));
        AppRun.waitUntil(() -> {
            relayout(compose.findViewById(R.id.recycler_view));
            return !AppRun.texts(compose).contains("Reunião de pais");
        }, 5000);
    }
}
