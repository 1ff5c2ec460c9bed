/*
 * Drives the login flows that pass through a second screen started for a result: a login shared by
 * users of two schools, which opens a context chooser, and a user who must change the password at
 * first login. Each test reaches the login fragment through LoginTest's helpers. It then uses
 * started to catch the intent the login activity fires and answer to run that screen as its own
 * Robolectric activity, handing its result code and intent back to the login. Last, expectMain
 * waits for the main screen. The server's JSON state is both seeded before the flow and read
 * afterwards, mapping the session's token to a user record.
 */
package login;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.google.gson.JsonObject;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import app.session.SessionCache;
import br.com.zalbenia.escolaemmovimento.beityaacov.R;
import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.ui.login.contextSelector.ContextSelectorFragment;
import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.ui.login.login.LoginFragment;
import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.ui.login.login.changePasswordOnFirstLogin.ChangePasswordOnFirstLoginActivity;
import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.ui.login.login.changePasswordOnFirstLogin.ChangePasswordOnFirstLoginFragment;
import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.ui.main.MainGridTabBarActivity;
import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.ui.main.MainTabActivity;
import stubs.server.ServerState;
import testsupport.AppRun;

/** A login of several schools, and the first login's forced password change. */
@RunWith(RobolectricTestRunner.class)
public class ContextAndFirstLoginTest {

    /**
     * A new run per test: setUp starts a new server and clears the app's singletons, and tearDown
     * stops the server.
     */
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
     * Returns the first support fragment of the type. A missing one fails the test instead of
     * returning null, so callers use the result directly.
     */
    private static <T extends Fragment> T find(FragmentActivity activity, Class<T> type) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return type.cast(fragment);
            }
        }
        throw new AssertionError("no " + type.getSimpleName() + " in " + activity);
    }

    /**
     * Waits up to 10 s, idling the main looper on each poll, until the activity has recorded a
     * started intent. Peeking leaves the intent in place during the wait, so the pop afterwards
     * gets that same intent.
     */
    private static Intent started(Activity from) {
        AppRun.waitUntil(() -> shadowOf(from).peekNextStartedActivity() != null, 10000);
        return shadowOf(from).getNextStartedActivity();
    }

    /** Runs the screen the login started for a result, then hands its result back to the login. */
    private FragmentActivity answer(Activity login, Intent intent, java.util.function.Consumer<FragmentActivity> act) {
        // The intent names its target class, so the screen is built from it with the intent as its
        // launch intent. The act callback fills and submits the screen, and the result code and
        // data are read only once the screen is finishing.
        try {
            FragmentActivity screen = (FragmentActivity) run.launch(
                    Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent);
            act.accept(screen);
            AppRun.waitUntil(screen::isFinishing, 10000);
            ShadowActivity shadow = shadowOf(screen);
            // Robolectric does not route results between activities, so the result is delivered to
            // the login by hand, with the same intent so the login can match it to its request.
            shadowOf(login).receiveResult(intent, shadow.getResultCode(), shadow.getResultIntent());
            return screen;
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Looks up the server's user record for the token of the session's selected user and returns
     * its id as text. A sign-in must have saved a selected user first.
     */
    private String signedInUserId() {
        return ServerState.text(run.server.state().userByToken(
                SessionCache.getInstance(run.app).getSelectedUser().getToken()), "id");
    }

    /**
     * Pops started intents until one names the expected class, discarding intents to other screens
     * on the way. The array lets the lambda keep the last intent popped, and waitUntil fails the
     * test after 10 s.
     */
    private static void expectMain(Activity login, Class<?> type) {
        final Intent[] next = new Intent[1];
        AppRun.waitUntil(() -> (next[0] = shadowOf(login).getNextStartedActivity()) != null
                && next[0].getComponent().getClassName().equals(type.getName()), 10000);
    }

    @Test
    public void loginOfTwoSchoolsSignsInToTheChosenOne() {
        // Copies user 201 as a new user 202 with the login and password the test signs in with, so
        // one sign-in matches two schools' users and the chooser opens.
        JsonObject second = run.server.state().userById("201").deepCopy();
        second.addProperty("id", 202);
        second.addProperty("login", "ana.souza");
        second.addProperty("senha", "senha123");
        ServerState.array(run.server.state().core(), "users").add(second);

        LoginFragment screen = LoginTest.loginScreen(run);
        LoginTest.signIn(screen, "ana.souza", "senha123");
        Intent chooser = started(screen.getActivity());
        // The chooser's list must bind both rows first; tapping the row at index 1 picks the
        // copied user's school.
        answer(screen.getActivity(), chooser, activity -> {
            ContextSelectorFragment selector = find(activity, ContextSelectorFragment.class);
            AppRun.waitUntil(() -> selector.mRecyclerView.getChildCount() == 2, 5000);
            AppRun.click(selector.mRecyclerView.getChildAt(1));
        });

        // the second school's main screen is the grid (stubs/data/seed.json, ctx2)
        expectMain(screen.getActivity(), MainGridTabBarActivity.class);
        // The session's token must belong to 202, not 201, so the tapped row decided which account
        // was signed in.
        assertEquals("202", signedInUserId());
    }

    @Test
    public void forcedPasswordChangeThenSignedIn() {
        LoginFragment screen = LoginTest.loginScreen(run);
        LoginTest.signIn(screen, "carla.mendes", "trocar1");
        Intent change = started(screen.getActivity());
        // For this user the first screen the login starts must be the change-password activity,
        // not a main screen.
        assertEquals(ChangePasswordOnFirstLoginActivity.class.getName(), change.getComponent().getClassName());
        answer(screen.getActivity(), change, activity -> {
            ChangePasswordOnFirstLoginFragment form = find(activity, ChangePasswordOnFirstLoginFragment.class);
            android.view.View view = form.getView();
            ((android.widget.TextView) view.findViewById(R.id.password_field)).setText("nova1234");
            ((android.widget.TextView) view.findViewById(R.id.password_confirmation_field)).setText("nova1234");
            AppRun.click(view.findViewById(R.id.submit_button));
            // Waits for the form's confirmation view, then moves the main looper clock on by one
            // second so work the form posted with a delay runs before answer waits for the screen
            // to finish.
            AppRun.waitUntil(() -> view.findViewById(R.id.confirmation_view).getVisibility() == android.view.View.VISIBLE, 10000);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        });

        expectMain(screen.getActivity(), MainTabActivity.class);
        // The server's record of user 103 must now hold the new password, and the session must be
        // signed in as that user.
        assertEquals("nova1234", ServerState.text(run.server.state().userById("103"), "senha"));
        assertEquals("103", signedInUserId());
    }
}
