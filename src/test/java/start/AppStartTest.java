/*
 * Tests the splash's three outcomes. With no saved user it fetches the app configuration and opens
 * the pre-login. With a saved valid token it fetches resources and opens the main tab screen. With
 * a saved expired token it shows a dialog and starts nothing. savedUser stores the user before
 * launchApp so that the splash finds it as it starts.
 */
package start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.ui.login.preLogin.PreLoginActivity;
import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.ui.login.splash.SplashScreenActivity;
import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.ui.main.MainTabActivity;
import testsupport.AppRun;

/** The app's start from its launcher activity against the stand-in school server. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    private AppRun run;

    @Before
    public void setUp() {
        run = AppRun.start();
    }

    @After
    public void tearDown() {
        run.stop();
    }

    @Test
    public void freshInstallShowsSplashThenPreLogin() {
        SplashScreenActivity splash = run.launchApp();
        // The texts are passed as the failure message, so a mismatch shows what the splash did
        // display.
        assertTrue(AppRun.texts(splash).toString(), AppRun.texts(splash).contains("versão 10.0.11"));

        Activity next = run.next(splash, 10000);

        assertEquals(PreLoginActivity.class, next.getClass());
        assertFalse(run.server.exchangesTo("/api/comum/configuracaoApp").isEmpty());
    }

    @Test
    public void savedUserGoesToTheMainScreenTheServerNames() {
        run.savedUser("tok-ana-valido");
        SplashScreenActivity splash = run.launchApp();

        Activity next = run.next(splash, 10000);

        assertEquals(MainTabActivity.class, next.getClass());
        assertFalse(run.server.exchangesTo("/api/recurso/recuperar-todos-recursos").isEmpty());
    }

    @Test
    public void expiredTokenShowsTheExpiryDialogInsteadOfNavigating() {
        run.savedUser("tok-bruno-expirado");
        SplashScreenActivity splash = run.launchApp();

        // Waits for any dialog at all. Its text is then read from the platform's message view, and
        // the splash must have started no screen.
        AppRun.waitUntil(() -> ShadowDialog.getLatestDialog() != null, 10000);

        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        String message = ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
        assertEquals("Sessão expirada. Entre novamente.", message);
        assertEquals(null, org.robolectric.Shadows.shadowOf(splash).getNextStartedActivity());
    }
}
