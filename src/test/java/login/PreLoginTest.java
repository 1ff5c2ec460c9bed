package login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.ui.login.addUser.AddUserActivity;
import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.ui.login.login.LoginActivity;
import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.ui.login.preLogin.PreLoginActivity;
import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.ui.login.splash.SplashScreenActivity;
import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.ui.main.MainTabActivity;
import testsupport.AppRun;

/** Job 1: the pre-login screen's buttons, from the app's start. */
@RunWith(RobolectricTestRunner.class)
public class PreLoginTest {

    private AppRun run;

    @Before
    public void setUp() {
        run = AppRun.start();
    }

    @After
    public void tearDown() {
        run.stop();
    }

    private PreLoginActivity preLogin() {
        return (PreLoginActivity) run.next(run.launchApp(), 10000);
    }

    @Test
    public void signInRegisterAndSkip() {
        PreLoginActivity pre = preLogin();
        assertEquals(View.GONE, pre.mLoginBySmsButton.getVisibility());

        AppRun.click(pre.mLoginButton);
        assertEquals(LoginActivity.class.getName(), shadowOf(pre).getNextStartedActivity().getComponent().getClassName());

        AppRun.click(pre.mAddUserButton);
        assertEquals(AddUserActivity.class.getName(), shadowOf(pre).getNextStartedActivity().getComponent().getClassName());

        AppRun.click(pre.mSkipButton);
        Activity splash = run.next(pre, 10000);
        assertEquals(SplashScreenActivity.class, splash.getClass());
        assertFalse(run.server.exchangesTo("/api/acesso/login/v1").isEmpty());
        assertEquals(MainTabActivity.class, run.next(splash, 10000).getClass());
    }
}
