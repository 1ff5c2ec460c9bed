/*
 * Tests the pre-login screen reached from the splash: which buttons show, which screens they
 * start, and the skip path that signs in through the splash. It also covers the OpenID provider
 * buttons built from the server's permissions. Provider links are checked both ways, as the
 * outgoing page URL and as incoming view intents that relaunch PreLoginActivity with an error or a
 * token. Server state and the package manager are changed before the app launches, since the
 * screen reads them as it starts.
 */
package login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.google.gson.JsonObject;

import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.ui.login.addUser.AddUserActivity;
import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.ui.login.login.LoginActivity;
import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.ui.login.preLogin.PreLoginActivity;
import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.ui.login.splash.SplashScreenActivity;
import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.ui.main.MainTabActivity;
import app.session.SessionCache;
import stubs.server.ServerState;
import testsupport.AppRun;

/** The pre-login screen's buttons, from the app's start. */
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

    /**
     * Launches the app and follows the splash to the pre-login screen, waiting up to 10 s.
     */
    private PreLoginActivity preLogin() {
        return (PreLoginActivity) run.next(run.launchApp(), 10000);
    }

    @Test
    public void signInRegisterAndSkip() {
        PreLoginActivity pre = preLogin();
        // With the server's default permissions the SMS button is hidden; SmsLoginTest turns it
        // on.
        assertEquals(View.GONE, pre.mLoginBySmsButton.getVisibility());

        // The login and add-user intents are popped, not launched, so the same pre-login screen
        // stays in front for the next tap.
        AppRun.click(pre.mLoginButton);
        assertEquals(LoginActivity.class.getName(), shadowOf(pre).getNextStartedActivity().getComponent().getClassName());

        AppRun.click(pre.mAddUserButton);
        assertEquals(AddUserActivity.class.getName(), shadowOf(pre).getNextStartedActivity().getComponent().getClassName());

        // Skip goes through the splash, and a login request must have reached the server before
        // the main tab screen opens.
        AppRun.click(pre.mSkipButton);
        Activity splash = run.next(pre, 10000);
        assertEquals(SplashScreenActivity.class, splash.getClass());
        assertFalse(run.server.exchangesTo("/api/acesso/login/v1").isEmpty());
        assertEquals(MainTabActivity.class, run.next(splash, 10000).getClass());
    }

    @Test
    public void openIdProviderOpensItsPageAndItsLinkBackSignsInOrShowsTheError() {
        // A provider entry added to the server's permissions before launch, with abrirInterno
        // false and type EXTERNO; the screen must build one button for it.
        JsonObject provider = new JsonObject();
        provider.addProperty("ordem", 2);
        provider.addProperty("url", run.server.baseUrl() + "/entrar?provedor=escola");
        provider.addProperty("abrirInterno", false);
        provider.addProperty("tipo", "EXTERNO");
        provider.addProperty("urlImagem", "");
        run.server.state().core().getAsJsonObject("app").getAsJsonObject("permissoes")
                .getAsJsonArray("provedores").add(provider);

        // Registers an activity for http view intents so the provider page's intent resolves. The
        // shadow's checked exception becomes a test failure.
        android.content.ComponentName browser = new android.content.ComponentName("com.exemplo.browser", "com.exemplo.browser.Browser");
        android.content.IntentFilter http = new android.content.IntentFilter(Intent.ACTION_VIEW);
        http.addCategory(Intent.CATEGORY_DEFAULT);
        http.addDataScheme("http");
        shadowOf(run.app.getPackageManager()).addActivityIfNotPresent(browser);
        try {
            shadowOf(run.app.getPackageManager()).addIntentFilterForActivity(browser, http);
        } catch (Exception e) {
            throw new AssertionError(e);
        }

        PreLoginActivity pre = preLogin();
        // The layout holds one entry per provider, and the entry's first child is the view that
        // takes the tap.
        assertEquals(1, pre.mOpenIdLoginLayout.getChildCount());
        AppRun.click(((android.view.ViewGroup) pre.mOpenIdLoginLayout.getChildAt(0)).getChildAt(0));
        Intent page = shadowOf(pre).getNextStartedActivity();
        // The provider url already has a query, so returnUrl (the package name) and origem=ANDROID
        // are appended with &.
        assertEquals(run.server.baseUrl() + "/entrar?provedor=escola&returnUrl=" + pre.getPackageName() + "&origem=ANDROID",
                page.getDataString());

        // The link back uses the package name as its scheme. Each case launches a new
        // PreLoginActivity with the link as a view intent.
        String back = pre.getPackageName() + "://127.0.0.1/?";
        PreLoginActivity failed = run.launch(PreLoginActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse(back + "msgErro=Acesso%20negado%20pelo%20provedor")));
        // A msgErro query shows its decoded text in a dialog and starts no other screen.
        LoginTest.dialogWith("Acesso negado pelo provedor");
        assertEquals(null, shadowOf(failed).getNextStartedActivity());

        PreLoginActivity signed = run.launch(PreLoginActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse(back + "token=tok-ana-valido")));
        // A token query signs in. The next screen may be the splash or the main tab, and the
        // session's token must belong to user 101.
        Activity next = run.next(signed, 10000);
        assertTrue(next.getClass().getName(), next instanceof SplashScreenActivity || next instanceof MainTabActivity);
        assertEquals("101", ServerState.text(run.server.state().userByToken(
                SessionCache.getInstance(run.app).getSelectedUser().getToken()), "id"));
    }
}
