/*
 * Walks the app from its launcher activity through each screen it starts and prints every screen's
 * class, title and visible texts. The server is stopped in a finally block even when a step fails.
 * The order is fixed: splash, then the pre-login through its sign-in button, then the login screen
 * filled and submitted, then the main screen. The main screen is printed only after the server has
 * seen the resources request, so its content has loaded.
 */
package start;

import android.app.Activity;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import br.com.zalbenia.escolaemmovimento.beityaacov.R;
import testsupport.AppRun;

/**
 * The README's start command (`mvn -B -ntp test -Dtest=AppStart`): starts the stand-in school
 * server, points the app at it, launches the launcher activity and prints what each screen shows
 * as the app moves on: splash, pre-login, the login screen (signing in as the seed user
 * ana.souza), the main screen.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() {
        AppRun run = AppRun.start();
        try {
            System.out.println("Stand-in school server: " + run.server.baseUrl());
            Activity screen = run.launchApp();
            print(screen);
            screen = run.next(screen, 10000);
            print(screen);
            screen.findViewById(R.id.anonymous_login_button_sign_in).performClick();
            screen = run.next(screen, 10000);
            AppRun.idle();
            print(screen);
            ((EditText) screen.findViewById(R.id.login_email_edt)).setText("ana.souza");
            ((EditText) screen.findViewById(R.id.login_password_edt)).setText("senha123");
            screen.findViewById(R.id.login_activity_button).performClick();
            screen = run.next(screen, 15000);
            AppRun.waitUntil(() -> !run.server.exchangesTo("/api/recurso/recuperar-todos-recursos").isEmpty(), 10000);
            print(screen);
        } finally {
            run.stop();
        }
    }

    /**
     * Newlines inside a text print as spaces, so each text stays on one output line.
     */
    private static void print(Activity screen) {
        System.out.println("== " + screen.getClass().getSimpleName() + " — " + screen.getTitle());
        for (String text : AppRun.texts(screen)) {
            System.out.println("   " + text.replace('\n', ' '));
        }
    }
}
