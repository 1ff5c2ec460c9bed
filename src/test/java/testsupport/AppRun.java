/*
 * Gives each test a running app against a local SchoolServer. start clears the session, request
 * and client singletons, starts the server and stores its base URL in the app's debug settings, so
 * every screen built later talks to it. Tests launch the splash, follow started intents with next,
 * drive views with click and waitUntil, and read what shows with texts. The main looper moves only
 * when idle is called, while network work runs on other threads; waitUntil mixes idling and short
 * sleeps to join the two. savedUser and signInOptions seed the app's stores through its own
 * services before a launch.
 */
package testsupport;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import androidx.recyclerview.widget.RecyclerView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import com.google.gson.JsonObject;

import app.di.AppComponent;
import app.options.OptionsFragment;
import br.com.zalbenia.escolaemmovimento.beityaacov.R;
import br.com.zalbenia.escolaemmovimento.nomeescola.common.DefaultApplication;
import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.models.User;
import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.ui.login.splash.SplashScreenActivity;
import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.ui.main.MainTabActivity;
import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.ui.main.adapter.ViewPagerFragmentsAdapter;

import app.session.ApiClientProvider;
import app.session.RequestManager;
import app.session.SchedulerProvider;
import app.session.SessionCache;
import config.DebugConfig;
import login.LoginModule;
import stubs.server.AppAndAccountRoutes;
import stubs.server.SchoolServer;
import stubs.server.ServerState;

/**
 * Runs the app as a user does, in Robolectric: the stand-in school server on 127.0.0.1, the app's
 * base-URL setting pointed at it, the launcher activity, and each screen the app starts after it.
 */
public final class AppRun {

    /**
     * The server this run started; tests change its state() and count its exchanges.
     */
    public final SchoolServer server;
    /**
     * Robolectric's application for the current test, cast to DefaultApplication where its
     * components are needed.
     */
    public final Application app;

    private AppRun(SchoolServer server) {
        this.server = server;
        this.app = RuntimeEnvironment.getApplication();
    }

    /** Starts the server and points the app at it. The app's singletons start empty. */
    public static AppRun start() {
        // Nulls each class's static instance field so the next getInstance builds a new one for
        // this test's application. This must happen before the base URL is written below.
        try {
            for (Class<?> type : new Class<?>[]{SessionCache.class, RequestManager.class, ApiClientProvider.class}) {
                Field field = type.getDeclaredField("instance");
                field.setAccessible(true);
                field.set(null, null);
            }
            SchoolServer server = new SchoolServer(0);
            server.start();
            AppRun run = new AppRun(server);
            // Written after the reset, so the base URL lands in the new SessionCache.
            SessionCache.getInstance(run.app).putString(DebugConfig.BASE_URL_PREFS, DebugConfig.BASE_URL_KEY,
                    server.baseUrl());
            return run;
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Stops only the server; the singletons are cleared by the next start.
     */
    public void stop() {
        server.stop();
    }

    /**
     * Saves the token's user as their sign-in leaves it: the user of the server's sign-in answer
     * for that token, read with the app's JSON settings and stored by the app's sign-in service.
     */
    public User savedUser(String token) {
        // Builds the server's sign-in answer for the session's usuario, parses it as a User with
        // the app's JSON settings and hands it to the login service. The callback fills the
        // one-slot array with the user or the error.
        ServerState state = server.state();
        JsonObject answer = AppAndAccountRoutes.userJson(state, state.userById(ServerState.text(state.session(token), "usuario")), token);
        AppComponent component = ((DefaultApplication) app).getAppComponent();
        final Object[] result = new Object[1];
        LoginModule.provideLoginService(component).saveUser(SchedulerProvider.create().fromJson(answer, User.class),
                new callbacks.ResultCallback<User>() {
                    @Override
                    public void onSuccess(User user) {
                        result[0] = user;
                    }

                    @Override
                    public void onError(Exception error) {
                        result[0] = error;
                    }
                });
        // Waits up to 5 s for either callback, and an error fails the assertion with its text. The
        // returned user is read back from SessionCache, not taken from the callback.
        waitUntil(() -> result[0] != null, 5000);
        assertTrue(String.valueOf(result[0]), result[0] instanceof User);
        return SessionCache.getInstance(app).getSelectedUser();
    }

    /** Fetches and saves the app's sign-in options, as the pre-login screen does before a sign-in. */
    public void signInOptions() {
        // Same one-slot pattern as savedUser: success stores the permissions, and an error fails
        // the assertion.
        final Object[] result = new Object[1];
        ((br.com.zalbenia.escolaemmovimento.nomeescola.common.DefaultApplication) app).getAppComponent().resourcesService()
                .fetchPermissions(app.getPackageName(), new callbacks.ResultCallback<
                        br.com.zalbenia.escolaemmovimento.nomeescola.presentation.models.permission.LoginPermissions>() {
                    @Override
                    public void onSuccess(br.com.zalbenia.escolaemmovimento.nomeescola.presentation.models.permission.LoginPermissions permissions) {
                        result[0] = permissions;
                    }

                    @Override
                    public void onError(Exception error) {
                        result[0] = error;
                    }
                });
        waitUntil(() -> result[0] != null, 5000);
        assertTrue(String.valueOf(result[0]), !(result[0] instanceof Exception));
    }

    /**
     * The splash is the launcher activity; a null intent makes the launch a plain cold start.
     */
    public SplashScreenActivity launchApp() {
        return launch(SplashScreenActivity.class, null);
    }

    public <T extends Activity> T launch(Class<T> type, Intent intent) {
        // setup brings the activity to resumed and visible, and idle then runs the work the screen
        // posted while starting.
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        idle();
        return activity;
    }

    /** Waits for the activity to start another screen, then starts that screen. */
    public Activity next(Activity from, long timeoutMillis) {
        // Pops the next started intent on each poll, and the array carries it out of the lambda.
        // The class is loaded from the intent's component and launched with that intent, so its
        // extras and data reach the new screen.
        final Intent[] started = new Intent[1];
        waitUntil(() -> (started[0] = shadowOf(from).getNextStartedActivity()) != null, timeoutMillis);
        assertNotNull("no screen was started", started[0]);
        try {
            @SuppressWarnings("unchecked")
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(
                    started[0].getComponent().getClassName());
            return launch(type, started[0]);
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Runs the services the app has started since the last call (Robolectric only records them). */
    public void runStartedServices() {
        // Pops each recorded intent and gives its service one start command with start id 1. The
        // loop ends when none remain, including any started by the services it just ran.
        Intent intent;
        while ((intent = shadowOf(app).getNextStartedService()) != null) {
            try {
                @SuppressWarnings("unchecked")
                Class<? extends android.app.Service> type = (Class<? extends android.app.Service>) Class.forName(
                        intent.getComponent().getClassName());
                Robolectric.buildService(type, intent).create().startCommand(0, 1);
            } catch (ClassNotFoundException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Runs posted work and waits for background threads until the condition holds. */
    public static void waitUntil(BooleanSupplier condition, long timeoutMillis) {
        // Idles before each check so posted work runs, and sleeps 20 ms between checks so
        // background threads can move on. The condition is checked at least once: with a timeout
        // of 0 there is one idle, one check, then a failure.
        long end = System.currentTimeMillis() + timeoutMillis;
        while (true) {
            idle();
            if (condition.getAsBoolean()) {
                return;
            }
            assertTrue("timed out", System.currentTimeMillis() < end);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Installs an app that picks openable files of the MIME type, as the phone's file picker does. */
    public void installFilePicker(String mimeType) throws Exception {
        // Registers an activity with an ACTION_GET_CONTENT filter for openable content of the
        // type, so the app's request for a file resolves.
        ComponentName picker = new ComponentName("com.exemplo.arquivos", "com.exemplo.arquivos.Escolher");
        IntentFilter filter = new IntentFilter(Intent.ACTION_GET_CONTENT);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addCategory(Intent.CATEGORY_OPENABLE);
        filter.addDataType(mimeType);
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(picker);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(picker, filter);
    }

    /**
     * Clicks the view as a tap does. ButterKnife lets one click through per frame and re-enables
     * clicks from a posted task, which a test's reset looper may have dropped: it is re-enabled here.
     */
    public static void click(View view) {
        // Forces the listener's static enabled flag to true by reflection. Idling before the click
        // runs pending work, and idling after it runs the work the click posted. performClick
        // returning false fails the test.
        try {
            Field enabled = Class.forName("butterknife.internal.DebouncingOnClickListener").getDeclaredField("enabled");
            enabled.setAccessible(true);
            enabled.setBoolean(null, true);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        idle();
        assertTrue("not clickable", view.performClick());
        idle();
    }

    /** Signed-in user → main screen → the last tab ("Mais") → a tap on the row with the entry's text. */
    public Activity openFromMoreTab(String entry) {
        // Fetches the sign-in options and saves the user of the valid seed token before launching,
        // so the splash goes straight to the main tab screen.
        signInOptions();
        savedUser("tok-ana-valido");
        MainTabActivity main = (MainTabActivity) next(launchApp(), 10000);
        waitUntil(() -> main.mTabLayout.getTabCount() > 0, 10000);
        // The last tab is taken as the options tab; idling after selecting it lets the pager
        // create its fragment before the adapter is asked for it.
        int last = main.mTabLayout.getTabCount() - 1;
        main.mVPager.setCurrentItem(last);
        idle();
        OptionsFragment more = (OptionsFragment) ((ViewPagerFragmentsAdapter) main.mVPager.getAdapter()).getFragment(last);
        RecyclerView list = more.getView().findViewById(R.id.options_list_view);
        // Rows bind only when scrolled into view, so each position is scrolled to and idled before
        // its holder is read. contains on the list of texts needs a whole-text match, not a
        // substring. The matching row is tapped and the screen it starts is launched.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            list.scrollToPosition(i);
            idle();
            View row = list.findViewHolderForAdapterPosition(i).itemView;
            if (texts(row).contains(entry)) {
                row.performClick();
                return next(main, 5000);
            }
        }
        throw new AssertionError("no entry " + entry);
    }

    /** The row of the list (bound as on screen, scrolled into view) that shows the text, or null. */
    public static View rowShowing(RecyclerView list, String text) {
        // The same scroll-and-bind walk as openFromMoreTab, but a position with no holder is
        // skipped, and null is returned when no row matches.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            list.scrollToPosition(i);
            idle();
            RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(i);
            if (holder != null && texts(holder.itemView).contains(text)) {
                return holder.itemView;
            }
        }
        return null;
    }

    /**
     * Runs all main-looper tasks due now without moving the clock, so delayed work needs idleFor.
     */
    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The texts of the visible text views of the activity's window, in layout order. */
    public static List<String> texts(Activity activity) {
        List<String> texts = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), texts);
        return texts;
    }

    /** The texts of the visible text views under the view (a dialog's window, a fragment's view). */
    public static List<String> texts(View root) {
        List<String> texts = new ArrayList<>();
        collect(root, texts);
        return texts;
    }

    /**
     * A view that isn't VISIBLE is skipped with its whole subtree, and empty texts are left out.
     * Children are visited in index order, so the list follows the view tree.
     */
    private static void collect(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    public Context context() {
        return app;
    }
}
