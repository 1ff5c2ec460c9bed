/*
 * Tests the main screens and the menu router from the state a saved, signed-in user reaches at
 * launch. mainScreen signs in the saved user for a token and launches the app. It then asserts the
 * exact main class and waits for loginResponse, so the menus exist before tabs, rows or grid cells
 * are read. Shared helpers support the tests: menu searches the menu tree by type or title, rows
 * binds every adapter position off screen, texts collects visible text depth-first, and started
 * names the next started activity. Some tests change the server state to reach error paths: before
 * launch (an extra menu, a stopped server) or mid-test (an expired session). Each test builds its
 * own AppRun in setUp and stops it in tearDown.
 */
package br.com.zalbenia.escolaemmovimento.nomeescola.presentation.ui.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.google.firebase.messaging.RemoteMessage;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import app.options.OptionsFragment;
import br.com.zalbenia.escolaemmovimento.beityaacov.R;
import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.models.resources.MenuItem;
import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.ui.IdCard.IdCardActivity;
import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.ui.common.activity.SimpleMenuFragmentActivity;
import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.ui.links.ExternalLinksActivity;
import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.ui.preferences.PreferencesActivity;
import br.com.zalbenia.escolaemmovimento.nomeescola.data.services.impl.PushMessagingService;
import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.ui.links.WebViewActivity;
import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.ui.login.splash.SplashScreenActivity;
import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.ui.main.adapter.ViewPagerFragmentsAdapter;
import navigation.MessageUtils;
import testsupport.AppRun;

/**
 * The main screens (tabs, list, grid) as a saved, signed-in user reaches them from the launcher,
 * with the menus of the stand-in server's resources call, and the router that opens each menu.
 */
@RunWith(RobolectricTestRunner.class)
public class MainScreensTest {

    /**
     * One app run per test, holding the test server, the application and the launch helpers.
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

    /** The main screen the launcher opens for the saved user, once its resources have loaded. */
    private <T extends MainBaseActivity> T mainScreen(String token, Class<T> type) {
        // The token picks the saved user, and each token is paired with the main class its menu
        // type leads to: the tab, list or grid screen.
        run.signInOptions();
        run.savedUser(token);
        Activity next = run.next(run.launchApp(), 10000);
        // An exact class comparison, so a subclass of the expected screen also fails here.
        assertEquals(type, next.getClass());
        final MainBaseActivity main = (MainBaseActivity) next;
        // loginResponse is null until the session's resources arrive; reading tabs earlier would
        // see an empty or default menu set.
        AppRun.waitUntil(() -> main.loginResponse != null, 10000);
        AppRun.idle();
        // This cast cannot fail after the class check above; it only gives the caller the
        // requested type.
        return type.cast(main);
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /** The shown menu (or sub-menu) of the type. */
    private static MenuItem menu(List<MenuItem> items, String type) {
        for (MenuItem item : items) {
            if (type.equals(item.getFragmentType()) || type.equals(item.getTitle())) {
                return item;
            }
            // The recursion goes through menuOrNull, so a miss in one parent's sub-menus does not
            // stop the search of the siblings that follow.
            MenuItem sub = item.getSubMenus() == null ? null : menuOrNull(item.getSubMenus(), type);
            if (sub != null) {
                return sub;
            }
        }
        throw new AssertionError("no menu " + type);
    }

    /**
     * Turns menu's AssertionError into null, for use as a branch test during recursion.
     */
    private static MenuItem menuOrNull(List<MenuItem> items, String type) {
        try {
            return menu(items, type);
        } catch (AssertionError e) {
            return null;
        }
    }

    /** Each row of the list, bound off screen: its view (clickable as on screen) by its texts. */
    private static List<View> rows(RecyclerView list) {
        List<View> rows = new ArrayList<>();
        RecyclerView.Adapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(i));
            adapter.bindViewHolder(holder, i);
            rows.add(holder.itemView);
        }
        return rows;
    }

    /**
     * Only TextViews with non-empty text that are themselves VISIBLE are collected; a parent's
     * visibility is not checked. Order is depth-first, which assertions that take sublists rely
     * on.
     */
    private static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        if (view instanceof TextView && ((TextView) view).getText().length() > 0 && view.getVisibility() == View.VISIBLE) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }

    /**
     * Returns null when nothing was started and Intent.class for an implicit intent with no
     * component. Otherwise it returns the target class. It takes the intent off Robolectric's
     * started queue, so a second call sees the next one.
     */
    private static Class<?> started(Activity activity) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        return intent == null ? null : intent.getComponent() == null ? Intent.class : classOf(intent);
    }

    private static Class<?> classOf(Intent intent) {
        try {
            // A component class missing from the classpath becomes an AssertionError, so a test
            // fails instead of getting an unexpected exception type.
            return Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** The tab screen (the default type) with one tab per server menu and a badge. */
    @Test
    public void tabScreenShowsTheServerMenusWithBadgesAndSwitchesTabs() {
        MainTabActivity main = mainScreen("tok-ana-valido", MainTabActivity.class);
        TabLayout tabs = main.mTabLayout;
        List<String> labels = new ArrayList<>();
        for (int i = 0; i < tabs.getTabCount(); i++) {
            labels.add(text(tabs.getTabAt(i).getCustomView(), R.id.custom_tab_label));
        }
        // five of the eight menus, then the "more" tab with the rest
        assertEquals("[Notícias, Agenda, Conversas, Atendimento, Documentos, Mais]", labels.toString());
        View feedTab = tabs.getTabAt(0).getCustomView();
        // The feed tab shows a badge because the user has unread feed entries.
        assertEquals(View.VISIBLE, feedTab.findViewById(R.id.navigation_badge_rl).getVisibility());
        // the feed entries of Ana's two children that she has not read (stubs/data/feed.json)
        assertEquals("13", text(feedTab, R.id.navigation_badge));
        // The second tab has no unread count, so its badge container is GONE.
        assertEquals(View.GONE, tabs.getTabAt(1).getCustomView().findViewById(R.id.navigation_badge_rl).getVisibility());

        // Moving the pager sets the activity title to that tab's menu name.
        main.mVPager.setCurrentItem(2);
        AppRun.idle();
        assertEquals("Conversas", main.getTitle().toString());
        // Back on a tab other than the first returns the pager to tab 0 instead of finishing the
        // activity.
        main.onBackPressed();
        AppRun.idle();
        assertEquals(0, main.mVPager.getCurrentItem());
        assertFalse(main.isFinishing());
    }

    /** The list screen for a user whose main menu type is LISTA. */
    @Test
    public void listScreenShowsTheMenusAndOpensTheTappedOne() {
        MainListActivity main = mainScreen("tok-eva-lista", MainListActivity.class);
        // Row views are bound off screen, so the count covers positions not laid out on screen.
        List<View> rows = rows(main.mRecyclerView);
        // eight menus and the version footer
        assertEquals(9, rows.size());
        // subList(1, 4) skips the row's first collected text and takes the next three texts, the
        // last being the unread count "7".
        assertEquals("[Notícias, Comunicados da escola, 7]", texts(rows.get(0)).subList(1, 4).toString());
        assertTrue(texts(rows.get(8)).toString(), texts(rows.get(8)).contains("versão 10.0.11"));

        // onItemClick is called directly with a row position; position 1 is a menu that opens in
        // SimpleMenuFragmentActivity.
        main.onItemClick(main.mRecyclerView, 1);
        assertEquals(SimpleMenuFragmentActivity.class, started(main));

        // a parent menu's row lists its sub-menus
        int parent = 0;
        // Scans for the parent row showing "Mais"; without such a row the scan runs past the end
        // and throws IndexOutOfBoundsException.
        while (!texts(rows.get(parent)).contains("Mais")) {
            parent++;
        }
        main.onItemClick(main.mRecyclerView, parent);
        Activity sub = run.next(main, 5000);
        // The sub-menu screen fills its list after it starts, so the test polls until all three
        // sub-menu titles show.
        AppRun.waitUntil(() -> texts(sub.getWindow().getDecorView()).containsAll(
                java.util.Arrays.asList("Site da escola", "Cardápio", "Links úteis")), 5000);
    }

    /** The grid screen for a user whose main menu type is GRID. */
    @Test
    public void gridScreenShowsTheGridOfMenusAndTheProfileTab() {
        MainGridTabBarActivity main = mainScreen("tok-diego-grid", MainGridTabBarActivity.class);
        // The grid recycler is visible while a menu tab, not the profile tab, is selected.
        RecyclerView grid = main.findViewById(R.id.main_grid_recycler_view);
        assertEquals(View.VISIBLE, grid.getVisibility());
        assertTrue(AppRun.texts(main).toString(), AppRun.texts(main).contains("Agenda"));
        main.onItemClick(grid, 0);
        assertEquals(SimpleMenuFragmentActivity.class, started(main));

        // the create-content list: Diego may send messages (stubs/data/seed.json)
        int write = main.getMenuItemsForTabs().indexOf(menu(main.getMenuItemsForTabs(), MenuItem.CREATE_CONTENT_LIST));
        main.mTabLayout.getTabAt(write).select();
        AppRun.idle();
        List<String> rows = new ArrayList<>();
        for (View row : rows(grid)) {
            rows.add(texts(row).toString());
        }
        // Selecting that tab refills the same grid with the create-content list's two entries.
        assertEquals(2, rows.size());
        assertTrue(rows.toString(), rows.get(0).contains("Enviar mensagem") && rows.get(1).contains("Mensagens enviadas"));
        main.onItemClick(grid, 1);
        // The opened menu travels as a Parceler-wrapped EXTRA_MENU; unwrapping it lets the test
        // check its fragment type.
        MenuItem opened = org.parceler.Parcels.unwrap(shadowOf(main).getNextStartedActivity().getParcelableExtra("EXTRA_MENU"));
        assertEquals(MenuItem.SEE_SENT_MESSAGES, opened.getFragmentType());

        // The last tab is the profile tab: it hides the grid and puts an OptionsFragment into the
        // fragment container.
        main.mTabLayout.getTabAt(main.mTabLayout.getTabCount() - 1).select();
        AppRun.idle();
        assertEquals(View.GONE, grid.getVisibility());
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.main_activity_fragment_container)
                instanceof OptionsFragment);
    }

    /** Each menu type of the server opens its screen; the settings menu opens the preferences. */
    @Test
    public void routerOpensTheScreenOfEachMenuType() {
        MainTabActivity main = mainScreen("tok-ana-valido", MainTabActivity.class);
        // Pairs of a menu type and the fragment simple name it must open. Each type is the
        // assertion message, so a failure names the menu.
        String[][] screens = {{MenuItem.FEED, "FeedFragment"}, {MenuItem.CALENDAR, "CalendarFragment"},
                {MenuItem.CHAT, "ConversationsFragment"}, {MenuItem.SUPPORT, "RequisitionsFragment"},
                {MenuItem.FOLDER_DOC, "DocumentsFragment"}, {MenuItem.NOTIFICATIONS, "PendencyFragment"},
                {MenuItem.ARRIVAL, "SendPositionFragment"}};
        for (String[] screen : screens) {
            MessageUtils.openMenuItem(main, main.loginResponse, menu(main.getMenuItemsForTabs(), screen[0]));
            // Every routed menu must open a SimpleMenuFragmentActivity whose first fragment is the
            // expected one.
            SimpleMenuFragmentActivity host = (SimpleMenuFragmentActivity) run.next(main, 1000);
            assertEquals(screen[0], screen[1],
                    host.getSupportFragmentManager().getFragments().get(0).getClass().getSimpleName());
        }
        // The settings menu is built locally instead of looked up in the server's menus.
        MessageUtils.openMenuItem(main, main.loginResponse, new MenuItem(MenuItem.SETTINGS));
        PreferencesActivity settings = (PreferencesActivity) run.next(main, 1000);
        assertEquals("Configurações", settings.getTitle().toString());
        // The preferences screen uses the platform PreferenceFragment through getFragmentManager,
        // not the support fragment manager.
        android.preference.PreferenceFragment preferences = (android.preference.PreferenceFragment) settings.getFragmentManager()
                .findFragmentById(R.id.main_activity_fragment_container);
        assertEquals("Alunos da conta", preferences.findPreference("account").getTitle().toString());
        assertEquals("Sobre", preferences.getPreferenceScreen().getPreference(1).getTitle().toString());
    }

    /**
     * A server menu of the gate list's permissions type (that screen shows the list the
     * gate list hands it) opens nothing: its tab lists its sub-menus, a tap on it opens no screen.
     */
    @Test
    public void aPermissionsListEntranceMenuOpensNothing() {
        // Builds a menu in the server's JSON field names. Adding it to the core state's menus
        // before mainScreen means the login response includes it.
        com.google.gson.JsonObject gate = new com.google.gson.JsonObject();
        gate.addProperty("id", 90);
        gate.addProperty("contexto", "ctx1");
        gate.addProperty("nome", "Autorizações");
        gate.addProperty("tipoMenu", MenuItem.PERMISSIONS_LIST_ENTRANCE);
        gate.addProperty("ordem", 1);
        stubs.server.ServerState.array(run.server.state().core(), "menus").add(gate);
        MainTabActivity main = mainScreen("tok-ana-valido", MainTabActivity.class);
        // the second tab, after the feed's
        assertEquals("Autorizações", text(main.mTabLayout.getTabAt(1).getCustomView(), R.id.custom_tab_label));
        // Its tab page is an OptionsFragment, which lists the menu's sub-menus instead of opening
        // a screen.
        assertTrue(((ViewPagerFragmentsAdapter) main.mVPager.getAdapter()).getFragment(1) instanceof OptionsFragment);
        MessageUtils.openMenuItem(main, main.loginResponse, menu(main.getMenuItemsForTabs(), MenuItem.PERMISSIONS_LIST_ENTRANCE));
        AppRun.idle();
        // A null result means the router started no activity at all, not even an implicit intent.
        assertEquals(null, started(main));
    }

    /** The more tab lists the saved account and the account entries; logoff signs out. */
    @Test
    public void moreTabListsTheAccountAndLogsOff() {
        MainTabActivity main = mainScreen("tok-ana-valido", MainTabActivity.class);
        // The last tab is the "more" tab; selecting it makes the adapter create its
        // OptionsFragment.
        main.mVPager.setCurrentItem(main.mTabLayout.getTabCount() - 1);
        AppRun.idle();
        OptionsFragment more = (OptionsFragment) ((ViewPagerFragmentsAdapter) main.mVPager.getAdapter())
                .getFragment(main.mTabLayout.getTabCount() - 1);
        List<View> rows = rows((RecyclerView) more.getView().findViewById(R.id.options_list_view));
        List<String> all = new ArrayList<>();
        for (View row : rows) {
            all.add(texts(row).toString());
        }
        // The first row shows the saved account's name, and the last row shows the version footer.
        assertTrue(all.toString(), all.get(0).contains("Ana Souza"));
        assertTrue(all.toString(), all.get(all.size() - 1).contains("versão 10.0.11"));
        RecyclerView list = more.getView().findViewById(R.id.options_list_view);
        // Off-screen rows cannot take a real click, so every row showing "Sair" is scrolled into
        // view and clicked through its attached holder.
        for (int i = 0; i < rows.size(); i++) {
            if (texts(rows.get(i)).contains("Sair")) {
                list.scrollToPosition(i);
                AppRun.idle();
                list.findViewHolderForAdapterPosition(i).itemView.performClick();
            }
        }
        // The sign-out asks for confirmation, and its positive button is pressed next.
        AppRun.idle();
        ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog())
                .getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        // Waits for the server to record the logoff call before expecting the splash screen as the
        // next activity.
        AppRun.waitUntil(() -> !run.server.exchangesTo("/api/Logoff").isEmpty(), 5000);
        assertEquals(SplashScreenActivity.class, run.next(main, 5000).getClass());
    }

    /**
     * The rule under every main screen: a session that cannot load still shows the app's default
     * menus, and the failure its dialog.
     */
    @Test
    public void unreachableServerShowsTheDefaultMenus() {
        run.signInOptions();
        run.savedUser("tok-ana-valido");
        // The server is stopped before launch, so the resources call fails and MainTabActivity is
        // launched directly with the TAB type.
        run.server.stop();
        MainTabActivity main = (MainTabActivity) run.launch(MainTabActivity.class,
                MainBaseActivity.createIntent(run.app, MenuItem.TAB, null));
        // loginResponse is still set after the failure, so the default menus can be read.
        AppRun.waitUntil(() -> main.loginResponse != null, 10000);
        List<String> labels = new ArrayList<>();
        for (int i = 0; i < main.mTabLayout.getTabCount(); i++) {
            labels.add(text(main.mTabLayout.getTabAt(i).getCustomView(), R.id.custom_tab_label));
        }
        // The app's defaults give three menus plus the "Mais" tab.
        assertEquals("[Mural, Agenda, Pendências, Mais]", labels.toString());
        // a failure that is not the server's answer gets the generic error dialog
        AppRun.waitUntil(() -> ShadowDialog.getLatestDialog() != null, 5000);
        assertEquals("Ocorreu um erro. Tente novamente.", message(ShadowDialog.getLatestDialog()));
    }

    /** A link menu lists its links; a tap opens the in-app browser, a browser menu the system one. */
    @Test
    public void linksMenuListsItsLinksAndOpensThem() {
        MainTabActivity main = mainScreen("tok-ana-valido", MainTabActivity.class);
        // "Links úteis" is found by title, because menu matches titles as well as types.
        MessageUtils.openMenuItem(main, main.loginResponse, menu(main.getMenuItemsForTabs(), "Links úteis"));
        ExternalLinksActivity links = (ExternalLinksActivity) run.next(main, 1000);
        RecyclerView list = links.findViewById(R.id.external_links_recycler_view);
        assertTrue(texts(list).toString(), texts(list).contains("Calendário escolar"));
        // Position 1 must be laid out for findViewHolderForAdapterPosition to return a holder; its
        // link opens in WebViewActivity with the link as data.
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        WebViewActivity page = (WebViewActivity) run.next(links, 1000);
        assertEquals("https://www.exemplo.com.br/biblioteca", page.getIntent().getDataString());
        // an image the page downloads opens in the image viewer
        shadowOf((android.webkit.WebView) page.findViewById(R.id.detail_web_view)).getDownloadListener().onDownloadStart(
                "https://www.exemplo.com.br/biblioteca/mapa.png", "", "", "image/png", 2048);
        // A download of an image type from the page starts the zoom image viewer.
        assertEquals(br.com.zalbenia.escolaemmovimento.nomeescola.presentation.ui.images.zoomImage.ZoomImageActivity.class,
                started(page));

        // A browser activity with an https VIEW filter is registered, so the implicit intent of a
        // browser-type menu resolves to a handler.
        android.content.ComponentName browserApp = new android.content.ComponentName("com.android.browser", "Browser");
        android.content.IntentFilter web = new android.content.IntentFilter(Intent.ACTION_VIEW);
        web.addDataScheme("https");
        shadowOf(run.app.getPackageManager()).addActivityIfNotPresent(browserApp);
        shadowOf(run.app.getPackageManager()).addIntentFilterForActivity(browserApp, web);
        MessageUtils.openMenuItem(main, main.loginResponse, menu(main.getMenuItemsForTabs(), "Site da escola"));
        // The intent must be ACTION_VIEW with the school site's address, handed to the system
        // browser rather than the in-app one.
        Intent browser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("https://www.jardimdasflores.exemplo.com.br", browser.getDataString());
    }

    /** The ID card screen, one page per child, starting at the chosen one. */
    @Test
    public void idCardShowsOnePagePerChildStartingAtTheChosenOne() {
        MainTabActivity main = mainScreen("tok-ana-valido", MainTabActivity.class);
        // Index 1 chooses the second child, so the pager has one page per child (2) and starts at
        // page 1.
        MessageUtils.openDigitalCardId(main, main.loginResponse, 1);
        IdCardActivity card = (IdCardActivity) run.next(main, 1000);
        ViewPager pager = card.findViewById(R.id.id_card_view_pager);
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals(1, pager.getCurrentItem());
        List<String> texts = AppRun.texts(card);
        assertTrue(texts.toString(), texts.contains("Lucas Souza") && texts.contains("RA2024001"));
    }

    /** A push the app's push service receives. */
    private static RemoteMessage push(String title, String message, String payload) {
        // The push service reads the data keys title, message and payload; payload is the JSON of
        // the menu to open.
        return new RemoteMessage.Builder("escola@fcm.googleapis.com")
                .addData("title", title).addData("message", message).addData("payload", payload).build();
    }

    /** Pushes received show notifications; one opens the main screen, which then opens the notified menu. */
    @Test
    public void notificationOpensTheMainScreenAndThenItsMenu() {
        run.signInOptions();
        run.savedUser("tok-ana-valido");
        // the service the push library starts for a received push
        assertEquals(PushMessagingService.class.getName(), run.app.getPackageManager().resolveService(
                new Intent("com.google.firebase.MESSAGING_EVENT").setPackage(run.app.getPackageName()), 0).serviceInfo.name);
        // setupService creates the service, and onMessageReceived is called directly, as for a
        // received push.
        PushMessagingService pushes = Robolectric.setupService(PushMessagingService.class);
        pushes.onMessageReceived(push("Agenda da escola", "Nova agenda", "{\"id\":2,\"tipoMenu\":\"AGENDA\",\"nome\":\"Agenda\"}"));
        pushes.onMessageReceived(push("Secretaria", "Nova conversa", "{\"id\":3,\"tipoMenu\":\"CHAT\",\"nome\":\"Conversas\"}"));
        android.app.NotificationManager manager = (android.app.NotificationManager)
                run.app.getSystemService(android.content.Context.NOTIFICATION_SERVICE);
        // each notification opens its own item
        assertTrue(shadowOf(shadowOf(manager).getNotification("Secretaria", -200).contentIntent).getSavedIntent()
                .getStringExtra(MainBaseActivity.EXTRA_PUSH_PAYLOAD).contains("CHAT"));
        android.app.Notification notification = shadowOf(manager).getNotification("Agenda da escola", -200);
        Intent intent = shadowOf(notification.contentIntent).getSavedIntent();
        // The main class named in the notification's intent is launched with that same intent, so
        // its payload extra reaches the main screen. The main screen then opens the calendar menu.
        MainBaseActivity main = (MainBaseActivity) run.launch(classOf(intent).asSubclass(MainBaseActivity.class), intent);
        SimpleMenuFragmentActivity host = (SimpleMenuFragmentActivity) run.next(main, 10000);
        assertEquals("CalendarFragment", host.getSupportFragmentManager().getFragments().get(0).getClass().getSimpleName());
    }

    /** The toolbar shows the current tab's actions, and its search goes to that tab's screen. */
    @Test
    public void toolbarActionsAndSearchFollowTheCurrentTab() {
        MainTabActivity main = mainScreen("tok-ana-valido", MainTabActivity.class);
        android.view.Menu menu = shadowOf(main).getOptionsMenu();
        // The first tab offers no search action.
        assertFalse(menu.findItem(R.id.action_search).isVisible());
        main.mVPager.setCurrentItem(3);
        View requests = ((ViewPagerFragmentsAdapter) main.mVPager.getAdapter()).getFragment(3).getView();
        // Each poll calls run.runStartedServices before reading the list, so work handed to
        // started services can finish.
        AppRun.waitUntil(() -> {
            run.runStartedServices();
            return texts(requests).contains("#7003");
        }, 10000);
        // Tab 3 is the support tab: its search and its support filter show, and the calendar
        // filter stays hidden.
        assertEquals("Atendimento", main.getTitle().toString());
        assertTrue(menu.findItem(R.id.action_search).isVisible());
        assertTrue(menu.findItem(R.id.action_filter_support).isVisible());
        assertFalse(menu.findItem(R.id.action_filter_calendar).isVisible());

        shadowOf(main).clickMenuItem(R.id.action_search);
        AppRun.idle();
        // Typing "Secretaria" filters the current tab's list, which keeps #7001 and drops #7003;
        // the search action is hidden while the search view is open.
        main.getSearchView().getEditText().setText("Secretaria");
        AppRun.idle();
        assertTrue(texts(requests).toString(), texts(requests).contains("#7001"));
        assertFalse(texts(requests).contains("#7003"));
        assertFalse(menu.findItem(R.id.action_search).isVisible());
    }

    /** Chat: the unread total of the user's conversations is the badge of the CHAT tab. */
    @Test
    public void chatTabShowsTheUnreadTotalOfTheConversations() {
        MainTabActivity main = mainScreen("tok-ana-valido", MainTabActivity.class);
        // Tab 2 is the chat tab; its badge stays GONE until the unread total arrives.
        TabLayout.Tab chat = main.mTabLayout.getTabAt(2);
        assertEquals("Conversas", text(chat.getCustomView(), R.id.custom_tab_label));
        assertEquals(View.GONE, chat.getCustomView().findViewById(R.id.navigation_badge_rl).getVisibility());
        // Each poll calls run.runStartedServices before checking the badge, as the toolbar test
        // does.
        AppRun.waitUntil(() -> {
            run.runStartedServices();
            return chat.getCustomView().findViewById(R.id.navigation_badge_rl).getVisibility() == View.VISIBLE;
        }, 10000);
        // the messages of others that Ana has not read, over her open conversations (stubs/data/messages-and-documents.json)
        assertEquals("2", text(chat.getCustomView(), R.id.navigation_badge));
    }

    /**
     * The base services of every screen, met on the main screen: the server's error in
     * a dialog (an ended session also asks to sign in again), then offline the no-connection dialog,
     * and the loading dialog while signing out. (No screen of the app turns the offline banner on.)
     */
    @Test
    public void baseServicesShowTheServersErrorOfflineAndTheLoadingDialog() {
        MainTabActivity main = mainScreen("tok-ana-valido", MainTabActivity.class);
        // Marking the session expired in the server state makes the next call, the feed refresh,
        // fail with the server's session error.
        run.server.state().session("tok-ana-valido").addProperty("expirado", true);
        // pull to refresh the feed
        ((br.com.zalbenia.escolaemmovimento.nomeescola.presentation.ui.feed.feeds.FeedFragment)
                ((ViewPagerFragmentsAdapter) main.mVPager.getAdapter()).getFragment(0)).onRefresh();
        // The refresh shows two dialogs: the second-to-last carries the server's expiry message,
        // and the last one asks the user to sign in again.
        AppRun.waitUntil(() -> ShadowDialog.getShownDialogs().size() >= 2, 10000);
        List<android.app.Dialog> dialogs = ShadowDialog.getShownDialogs();
        android.app.Dialog expiry = dialogs.get(dialogs.size() - 2);
        assertEquals("Sua sessão expirou. Entre novamente.", message(expiry));
        assertEquals("Sessão expirada. Entre novamente.", message(dialogs.get(dialogs.size() - 1)));

        android.net.ConnectivityManager connectivity = (android.net.ConnectivityManager)
                run.app.getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
        // A null active network makes the app see no connection; opening tab 4 then triggers a
        // load that shows the no-connection dialog.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        main.mVPager.setCurrentItem(4);
        AppRun.waitUntil(() -> message(ShadowDialog.getLatestDialog()).startsWith("Sem conexão com a internet."), 10000);

        ((androidx.appcompat.app.AlertDialog) expiry).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        AppRun.idle();
        // Every dialog shown during the test is scanned, not only the latest, so the loading
        // dialog counts even if sign-out has already closed it.
        boolean loading = false;
        for (android.app.Dialog dialog : ShadowDialog.getShownDialogs()) {
            loading |= AppRun.texts(dialog.getWindow().getDecorView()).contains("Aguarde…");
        }
        assertTrue(loading);
        assertEquals(SplashScreenActivity.class, run.next(main, 5000).getClass());
    }

    /**
     * Reads the platform message view's text; this throws NullPointerException for a dialog
     * without android.R.id.message.
     */
    private static String message(android.app.Dialog dialog) {
        return String.valueOf(((TextView) dialog.findViewById(android.R.id.message)).getText());
    }
}
