/*
 * Robolectric tests of a kept sign-in, the profile screen, switching between saved accounts and
 * the forced-update screen, all run through the AppRun harness and its stub server. setUp starts
 * the run and calls signInOptions, tearDown stops it; each test seeds saved users by token or
 * signs in, launches the app and follows the activities it starts with run.next. mainScreen is the
 * shared entry: which main activity opens depends on the user's school, and it waits until that
 * activity has its login response or is finishing. The tests then read visible texts, click rows
 * and menu items, and check the intents the shadows record and the session cache.
 */
package login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.options.OptionsFragment;
import app.session.SessionCache;
import br.com.zalbenia.escolaemmovimento.beityaacov.R;
import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.ui.common.activity.SimpleFragmentActivity;
import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.ui.login.login.LoginFragment;
import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.ui.login.preLogin.PreLoginActivity;
import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.ui.login.splash.SplashScreenActivity;
import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.ui.main.MainBaseActivity;
import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.ui.main.MainGridTabBarActivity;
import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.ui.main.MainListActivity;
import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.ui.main.MainTabActivity;
import testsupport.AppRun;

/** My profile, the saved accounts, and the forced update, from a saved user's start. */
@RunWith(RobolectricTestRunner.class)
public class AccountsTest {

    /**
     * A fresh harness per test, created in setUp and stopped in tearDown.
     */
    private AppRun run;

    @Before
    public void setUp() {
        run = AppRun.start();
        run.signInOptions();
    }

    @After
    public void tearDown() {
        run.stop();
    }

    /**
     * Waits up to 10 s for the activity the launch opens and asserts its exact class, so a sibling
     * main screen fails here. It then waits for loginResponse or for the activity to finish, since
     * a forced update closes the main screen and the test must not hang on a response.
     */
    private <T extends MainBaseActivity> T mainScreen(Class<T> type) {
        Activity next = run.next(run.launchApp(), 10000);
        assertEquals(type, next.getClass());
        T main = type.cast(next);
        AppRun.waitUntil(() -> main.loginResponse != null || main.isFinishing(), 10000);
        return main;
    }

    /** A sign-in on the login screen is kept: the app started again opens the main screen as that user. */
    @Test
    public void signInOnTheLoginScreenIsKeptForTheNextStart() {
        // Reuses the login test's helpers to open the login screen and type the credentials.
        LoginFragment screen = LoginTest.loginScreen(run);
        LoginTest.signIn(screen, "eva.martins", "senha321");
        // Waits until the login activity has started another one, meaning the sign-in finished and
        // its session was saved before the app is launched again.
        AppRun.waitUntil(() -> shadowOf(screen.getActivity()).getNextStartedActivity() != null, 10000);
        // Eva's school names the list screen; the server's answer for the saved token is Eva's
        MainListActivity main = mainScreen(MainListActivity.class);
        // The name comes from the server's answer for the saved token, not from the typed login,
        // so this checks that the saved session was reused.
        assertEquals("Eva Martins", main.loginResponse.getUser().getName());
    }

    /** The list screen's "my profile" shows the user and the students linked to them. */
    @Test
    public void myProfileShowsTheUserAndTheirStudents() {
        // Seeds a saved session by token, so the launch goes straight to the main screen instead
        // of the login screen.
        run.savedUser("tok-eva-lista");
        MainListActivity main = mainScreen(MainListActivity.class);
        // clickMenuItem calls the activity's menu handler directly, without a visible toolbar.
        shadowOf(main).clickMenuItem(R.id.action_user_profile);
        Activity profile = run.next(main, 5000);
        // The students arrive after the profile screen opens, so the test waits for one of them
        // before reading all texts at once.
        AppRun.waitUntil(() -> AppRun.texts(profile).contains("Marina Souza"), 10000);
        List<String> texts = AppRun.texts(profile);
        assertTrue(texts.toString(), texts.contains("Eva Martins"));
        // Lucas is Ana's other child; "Todos" is the server's all-students entry
        assertFalse(texts.toString(), texts.contains("Lucas Souza") || texts.contains("Todos"));
    }

    /** The profile tab lists the saved accounts, the current one checked; another restarts as it; adding one. */
    @Test
    public void savedAccountsSwitchingAndAddingOne() {
        // Two saved accounts; the second one saved is the one the app opens, as the grid screen
        // below confirms.
        run.savedUser("tok-eva-lista");
        run.savedUser("tok-diego-grid");
        MainGridTabBarActivity main = mainScreen(MainGridTabBarActivity.class);
        // The last tab holds the options fragment with the account list.
        main.mTabLayout.getTabAt(main.mTabLayout.getTabCount() - 1).select();
        // Lets the tab's fragment transaction commit so the fragment can be found in the
        // container.
        AppRun.idle();
        OptionsFragment options = (OptionsFragment) main.getSupportFragmentManager().findFragmentById(R.id.main_activity_fragment_container);
        RecyclerView list = options.getView().findViewById(R.id.options_list_view);
        View diego = row(list, "Diego Rocha");
        View eva = row(list, "Eva Martins");
        // navigation_item_see_more marks the current account: VISIBLE on its row and INVISIBLE,
        // still taking its space, on the other account's row.
        assertEquals(View.VISIBLE, diego.findViewById(R.id.navigation_item_see_more).getVisibility());
        assertEquals(View.INVISIBLE, eva.findViewById(R.id.navigation_item_see_more).getVisibility());

        // the current account's row does nothing
        diego.performClick();
        AppRun.idle();
        // A null intent means the click on the current account started nothing.
        assertEquals(null, shadowOf(main).getNextStartedActivity());

        // The add-account row opens the pre-login screen with EXTRA_INTERNAL_LOGIN true, which
        // marks it as opened from inside the app rather than from a fresh start.
        row(list, "Adicionar conta").performClick();
        Intent add = shadowOf(main).getNextStartedActivity();
        assertEquals(PreLoginActivity.class.getName(), add.getComponent().getClassName());
        assertTrue(add.getBooleanExtra("EXTRA_INTERNAL_LOGIN", false));

        // Clicking the other account restarts the app through the splash screen, and by then the
        // session cache already selects that account's token.
        eva.performClick();
        Activity splash = run.next(main, 5000);
        assertEquals(SplashScreenActivity.class, splash.getClass());
        assertEquals("tok-eva-lista", SessionCache.getInstance(run.app).getSelectedUser().getToken());
        // Eva's school names the list screen
        assertEquals(MainListActivity.class, run.next(splash, 10000).getClass());
    }

    /** A minimum version above the app's opens the update screen; its button opens the store. */
    @Test
    public void minimumVersionAboveTheAppsOpensTheUpdateScreen() {
        // Raises the stub server's minimum version above the app's before the saved user is seeded
        // and the app launched, so the very first answer already forces the update.
        run.server.state().core().getAsJsonObject("app").addProperty("versaoMinima", "10.1.0");
        run.savedUser("tok-ana-valido");
        MainTabActivity main = mainScreen(MainTabActivity.class);
        SimpleFragmentActivity update = (SimpleFragmentActivity) run.next(main, 5000);
        // The main screen finishes itself once it opens the update screen.
        assertTrue(main.isFinishing());
        List<String> texts = AppRun.texts(update);
        assertTrue(texts.toString(), texts.contains("Há uma nova versão do app Escola. Atualize para continuar."));
        // the device's store app
        android.content.ComponentName storeApp = new android.content.ComponentName("com.android.vending", "Store");
        // A view filter for the market scheme is registered on a store activity so that the
        // button's market intent resolves to something.
        android.content.IntentFilter market = new android.content.IntentFilter(Intent.ACTION_VIEW);
        market.addDataScheme("market");
        shadowOf(run.app.getPackageManager()).addActivityIfNotPresent(storeApp);
        shadowOf(run.app.getPackageManager()).addIntentFilterForActivity(storeApp, market);
        AppRun.click(update.findViewById(R.id.update_action_button));
        Intent store = shadowOf(update).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        // The market link carries the app's own package id.
        assertEquals("market://details?id=br.com.zalbenia.escolaemmovimento.beityaacov", store.getDataString());
    }

    /** The row of the list (bound as on screen) that shows the text. */
    private static View row(RecyclerView list, String text) {
        // rowShowing gives null when no bound row shows the text; throwing here names the missing
        // row instead of failing later with a NullPointerException.
        View row = AppRun.rowShowing(list, text);
        if (row != null) {
            return row;
        }
        throw new AssertionError("no row " + text);
    }
}
