/*
 * Tests the user name and password sign-in. It reaches the login fragment from the pre-login
 * screen and checks that a right password opens the main screen the server's menu type names. It
 * also checks the handling of an empty password, a wrong one and a missing connection.
 * loginScreen, signIn and dialogWith are package-level so the other login tests reuse them. Each
 * test owns an AppRun that setUp creates and tearDown stops.
 */
package login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import androidx.fragment.app.Fragment;

import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.models.permission.LoginPermissions;
import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.ui.login.login.LoginActivity;
import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.ui.login.login.LoginFragment;
import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.ui.login.preLogin.PreLoginActivity;
import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.ui.main.MainListActivity;
import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.ui.main.MainTabActivity;
import testsupport.AppRun;

/** Signing in with user name and password on the login screen the pre-login opens. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    private AppRun run;

    @Before
    public void setUp() {
        run = AppRun.start();
    }

    @After
    public void tearDown() {
        run.stop();
    }

    /**
     * Launches the app and follows the splash to the pre-login screen (10 s), then taps its login
     * button and follows to the login activity (5 s). Any other screen in that chain makes a cast
     * throw.
     */
    static LoginFragment loginScreen(AppRun run) {
        PreLoginActivity pre = (PreLoginActivity) run.next(run.launchApp(), 10000);
        AppRun.click(pre.mLoginButton);
        LoginActivity login = (LoginActivity) run.next(pre, 5000);
        for (Fragment fragment : login.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof LoginFragment) {
                return (LoginFragment) fragment;
            }
        }
        throw new AssertionError("no login fragment");
    }

    /**
     * Fills both fields and taps submit without waiting, so callers poll for the outcome. An empty
     * string is entered as is, which lets a test exercise the empty-field check.
     */
    static void signIn(LoginFragment screen, String login, String password) {
        screen.mLoginField.setText(login);
        screen.mPasswordField.setText(password);
        AppRun.click(screen.getView().findViewById(br.com.zalbenia.escolaemmovimento.beityaacov.R.id.login_activity_button));
    }

    /** Waits for a shown dialog with the text (a loading dialog may show first). */
    static void dialogWith(String expected) {
        // Matches a part of the dialog's visible texts joined as one string, so the expected text
        // may sit inside a longer message. Callers dismiss the dialog and reset ShadowDialog
        // between checks so that getLatestDialog only returns a dialog shown afterwards.
        AppRun.waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && AppRun.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).toString().contains(expected), 10000);
    }

    @Test
    public void rightPasswordOpensTheMainScreen() {
        LoginFragment screen = loginScreen(run);
        signIn(screen, "ana.souza", "senha123");

        // Idles and pops started intents for up to 10 s. The first intent found is expected to be
        // the main tab screen.
        Intent next = null;
        long end = System.currentTimeMillis() + 10000;
        while (next == null && System.currentTimeMillis() < end) {
            AppRun.idle();
            next = shadowOf(screen.getActivity()).getNextStartedActivity();
        }
        assertEquals(MainTabActivity.class.getName(), next.getComponent().getClassName());
        // The saved session's token must resolve to user 101 on the server.
        assertEquals("101", run.server.state().userByToken(
                app.session.SessionCache.getInstance(run.app).getSelectedUser().getToken()).get("id").getAsString());
    }

    /** The first sign-in opens the main screen that the server's answer names (LISTA for Eva). */
    @Test
    public void signInOpensTheMainScreenOfTheServersMenuType() {
        LoginFragment screen = loginScreen(run);
        signIn(screen, "eva.martins", "senha321");
        // run.next launches the screen the login starts, so the class of that screen shows which
        // main screen the server's answer chose.
        assertEquals(MainListActivity.class, run.next(screen.getActivity(), 10000).getClass());
    }

    @Test
    public void wrongPasswordEmptyFieldAndOffline() {
        LoginFragment screen = loginScreen(run);

        // With the password empty, no request reaches the login endpoint and focus moves to the
        // password field.
        signIn(screen, "ana.souza", "");
        assertTrue(run.server.exchangesTo("/api/acesso/login/v1").isEmpty());
        assertTrue(screen.mPasswordField.hasFocus());

        signIn(screen, "ana.souza", "errada");
        LoginTest.dialogWith("Usuário ou senha inválidos.");
        // Dismissing and resetting lets the next dialogWith see only dialogs shown after this
        // point.
        ShadowDialog.getLatestDialog().dismiss();
        ShadowDialog.reset();

        // Going offline takes two steps: the app's connectivity check gets no active network, and
        // the server is stopped. The expected message is the no-connection one.
        ConnectivityManager cm = (ConnectivityManager) run.app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        run.server.stop();
        signIn(screen, "ana.souza", "senha123");
        LoginTest.dialogWith("Sem conexão com a internet.");
    }
}
