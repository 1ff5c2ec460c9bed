/*
 * Tests the feed under Robolectric, starting from the app's launch with a saved user token. Each
 * test checks both what the screens show and what run.server recorded. setUp gives every test a
 * fresh AppRun and tearDown stops it, so a test's edits to the server's "feed" data (emptied
 * entries, a removed entry, pre-set answers) reach only that test. mainScreen and feedShown are
 * the usual starting points. The static helpers find the FeedFragment, a row by title, a details
 * row, a filter button or the adapter's titles. Loading is asynchronous, so nearly every check
 * polls with AppRun.waitUntil and a timeout in milliseconds.
 */
package br.com.zalbenia.escolaemmovimento.nomeescola.presentation.ui.feed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.fragment.app.FragmentActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import br.com.zalbenia.escolaemmovimento.beityaacov.R;
import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.models.resources.MenuItem;
import navigation.MessageUtils;
import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.ui.feed.details.DetailActivity;
import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.ui.feed.feeds.FeedAdapter;
import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.ui.feed.feeds.FeedFragment;
import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.ui.links.WebViewActivity;
import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.ui.main.MainTabActivity;
import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.ui.video.VideoPlayerActivity;
import testsupport.AppRun;

/** The feed's jobs from the app's start against the stand-in school server. */
@RunWith(RobolectricTestRunner.class)
public class FeedJobsTest {

    /**
     * Holds the app and server for one test; replaced in setUp, so nothing carries over between
     * tests.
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
     * Scans only the activity's top-level support fragments, not nested ones, and gives null until
     * a FeedFragment is attached, which is why callers poll on it.
     */
    static FeedFragment feedOf(FragmentActivity activity) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof FeedFragment) {
                return (FeedFragment) fragment;
            }
        }
        return null;
    }

    private Activity mainScreen() {
        // The token is stored before launchApp so the launch starts with it; run.next then waits
        // up to 10 s for the activity started after the launched one.
        run.savedUser("tok-ana-valido");
        return run.next(run.launchApp(), 10000);
    }

    @Test
    public void feedTabShowsTheServersEntries() {
        Activity main = mainScreen();
        // Waits first for the fragment to attach, then up to 10 s more for the first entry's
        // title, because the entries arrive from the server after the screen exists.
        AppRun.waitUntil(() -> feedOf((FragmentActivity) main) != null, 5000);
        AppRun.waitUntil(() -> AppRun.texts(main).contains("Reunião de pais"), 10000);
        // Passing the whole text list as the message makes a failure print everything on screen.
        assertTrue(AppRun.texts(main).toString(), AppRun.texts(main).contains("Festa de fim de ano"));
        // Proves the titles came from a request to the messages endpoint rather than from stored
        // data alone.
        assertTrue(!run.server.exchangesTo("/api/comunicacao/recuperar-mensagens/v1").isEmpty());
    }

    /** The main screen once the feed shows the server's entries. */
    private Activity feedShown() {
        Activity main = mainScreen();
        AppRun.waitUntil(() -> AppRun.texts(main).contains("Reunião de pais"), 15000);
        return main;
    }

    /** The feed row whose title is the given text, once the list shows it. */
    static View row(Activity main, String title) {
        // A one-element array lets the lambda hand back the row, since a lambda can only capture
        // effectively final locals.
        View[] found = new View[1];
        try {
            AppRun.waitUntil(() -> {
                RecyclerView list = main.findViewById(R.id.feed_list_view);
                // Only children currently laid out are searched, so a title scrolled off screen is
                // never found; shownRow scrolls first for that case. If several rows match, the
                // last one wins.
                for (int i = 0; i < list.getChildCount(); i++) {
                    TextView summary = list.getChildAt(i).findViewById(R.id.feed_list_item_summary);
                    if (summary != null && title.contentEquals(summary.getText())) {
                        found[0] = list.getChildAt(i);
                    }
                }
                return found[0] != null;
            }, 5000);
        } catch (AssertionError e) {
            throw new AssertionError("no row " + title, e);
        }
        return found[0];
    }

    @Test
    public void openingAnEntryShowsItsDetails() {
        Activity main = feedShown();
        // The click must start DetailActivity; run.next picks up whatever activity the main screen
        // starts next.
        row(main, "Reunião de pais").performClick();
        Activity details = run.next(main, 5000);
        assertEquals(DetailActivity.class, details.getClass());
        AppRun.waitUntil(() -> AppRun.texts(details).contains("Por Coordenação"), 5000);
        assertTrue(AppRun.texts(details).toString(),
                AppRun.texts(details).toString().contains("A reunião de pais do 5º ano será"));
        // a long press opens an entry too
        row(main, "Festa de fim de ano").performLongClick();
        // The long press must start a second DetailActivity from the main screen, proving it opens
        // the entry like a click.
        assertEquals(DetailActivity.class, run.next(main, 5000).getClass());
    }

    @Test
    public void anEmptyFeedSaysSo() {
        // Replaces the server's "entries" with an empty JSON array before the app starts, so the
        // very first load returns no entries and the empty message must appear.
        run.server.state().data("feed").add("entries", new com.google.gson.JsonArray());
        Activity main = mainScreen();
        AppRun.waitUntil(() -> AppRun.texts(main).contains("Nenhuma mensagem por aqui."), 10000);
    }

    /** The unread count on the filter action's badge. */
    private static CharSequence badge(Activity main) {
        // The options menu is read through Robolectric's shadow, and the badge lives inside the
        // filter item's custom action view.
        android.view.MenuItem filter = shadowOf(main).getOptionsMenu().findItem(R.id.action_filter);
        View badge = filter.getActionView().findViewById(R.id.search_feed_badge_view_parent);
        // A hidden badge reads as an empty string rather than null, so callers can compare its
        // text directly, e.g. "9".contentEquals(badge(main)).
        return badge.getVisibility() == View.VISIBLE
                ? ((TextView) badge.findViewById(R.id.search_feed_badge_text)).getText() : "";
    }

    @Test
    public void theUnreadBadgeCountsTheFirstLoad() {
        Activity main = feedShown();
        // the unread entries of the first page
        AppRun.waitUntil(() -> "9".contentEquals(badge(main)), 5000);
    }

    /** The details row showing the text, scrolled into view. */
    static View detailsRow(Activity details, String text) {
        // Callers treat a null result as "no such row", as the retry test does when it waits for
        // the error row to disappear.
        return AppRun.rowShowing(details.findViewById(R.id.recycler_view), text);
    }

    @Test
    public void aFailedDownloadOfTheEntryOffersARetry() {
        Activity main = feedShown();
        // Opens the pending-items screen through the same MessageUtils route the app's menus use,
        // with the NOTIFICATIONS item.
        MessageUtils.openMenuItem(main, new MenuItem(MenuItem.NOTIFICATIONS), null, false);
        Activity pending = run.next(main, 5000);
        AppRun.waitUntil(() -> AppRun.texts(pending).contains("Circular: uniforme de inverno"), 10000);
        android.widget.ListView list = pending.findViewById(R.id.pendency_list_view);
        // Adapter positions start after the header views. Each candidate row is built with getView
        // off screen until one shows the circular's title.
        int row = list.getHeaderViewsCount();
        while (!AppRun.texts(list.getAdapter().getView(row, null, list)).contains("Circular: uniforme de inverno")) {
            row++;
        }
        // the server loses the circular (its fourth entry) while the details download it
        com.google.gson.JsonArray entries = run.server.state().data("feed").getAsJsonArray("entries");
        // The entry is taken out only after the pending list has loaded, so the list still shows
        // it but the details screen's download finds nothing.
        com.google.gson.JsonElement circular = entries.remove(3);
        // performItemClick gets the same value for position and id, matching how the list's own
        // click would report an item.
        list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
        Activity details = run.next(pending, 5000);
        AppRun.waitUntil(() -> detailsRow(details, "Não foi possível baixar o anexo.") != null, 5000);

        // Putting the entry back before pressing retry lets the second download succeed, so the
        // error row must vanish and the file row appear.
        entries.add(circular);
        detailsRow(details, "Não foi possível baixar o anexo.").findViewById(R.id.details_attach_retry_button).performClick();
        AppRun.waitUntil(() -> detailsRow(details, "Não foi possível baixar o anexo.") == null, 5000);
        assertTrue(detailsRow(details, "circular-uniforme.pdf") != null);
    }

    @Test
    public void anAttachmentsMenuSharesIt() {
        Activity main = feedShown();
        // shownRow scrolls first because the circular may sit below the visible rows.
        shownRow(main, "Circular: uniforme de inverno").performClick();
        Activity details = run.next(main, 5000);
        AppRun.waitUntil(() -> detailsRow(details, "circular-uniforme.pdf") != null, 5000);
        detailsRow(details, "circular-uniforme.pdf").findViewById(R.id.file_descriptor_container).performLongClick();
        // Robolectric keeps the last shown popup, here the one raised by the long press on the
        // attachment.
        android.widget.PopupMenu menu = org.robolectric.shadows.ShadowPopupMenu.getLatestPopupMenu();
        assertEquals("Abrir", menu.getMenu().getItem(0).getTitle().toString());
        assertEquals("Baixar", menu.getMenu().getItem(2).getTitle().toString());
        // Item 1 is clicked through the popup's own listener, since a shown popup's items have no
        // views to click; the result must be a share chooser.
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().getItem(1));

        Intent chooser = shadowOf(details).getNextStartedActivity();
        // The chooser wraps the real share intent in EXTRA_INTENT, so the ACTION_SEND check is
        // made on the inner intent.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // The shared text is the attachment's link on the server, built from its base URL, not the
        // file's contents.
        assertEquals(run.server.baseUrl() + "/arquivos/circular-uniforme.pdf", send.getStringExtra(Intent.EXTRA_TEXT));
    }

    /** An entry that announces an event saves it in the phone's calendar. */
    @Test
    public void anEventEntryIsAddedToThePhonesCalendar() {
        Activity main = feedShown();
        row(main, "Agenda: reunião de pais").performClick();
        Activity details = run.next(main, 5000);
        // Checks both that the save-event button exists and that it is shown, since it can be
        // inflated but hidden until the entry's details load.
        AppRun.waitUntil(() -> details.findViewById(R.id.action_button_save_event) != null
                && details.findViewById(R.id.action_button_save_event).isShown(), 5000);
        details.findViewById(R.id.action_button_save_event).performClick();
        // Idling lets the confirmation dialog appear before the test searches its window.
        AppRun.idle();
        java.util.ArrayList<View> yes = new java.util.ArrayList<>();
        // The yes button is found by the app's own string resource, so the test does not depend on
        // the wording of a translation.
        org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView()
                .findViewsWithText(yes, details.getString(R.string.dialog_message_yes), View.FIND_VIEWS_WITH_TEXT);
        yes.get(0).performClick();
        AppRun.idle();

        Intent insert = shadowOf(details).getNextStartedActivity();
        assertEquals(Intent.ACTION_INSERT, insert.getAction());
        assertEquals(android.provider.CalendarContract.Events.CONTENT_URI, insert.getData());
        assertEquals("Reunião de pais", insert.getStringExtra(android.provider.CalendarContract.Events.TITLE));
        assertEquals("Auditório", insert.getStringExtra(android.provider.CalendarContract.Events.EVENT_LOCATION));
        // Only the event's length is checked: 90 * 60000L = 5,400,000 ms, i.e. 90 minutes between
        // begin and end, whatever the absolute times.
        assertEquals(90 * 60000L, insert.getLongExtra(android.provider.CalendarContract.EXTRA_EVENT_END_TIME, 0)
                - insert.getLongExtra(android.provider.CalendarContract.EXTRA_EVENT_BEGIN_TIME, 0));
    }

    @Test
    public void answeringYesIsSavedOnTheServer() {
        Activity main = feedShown();
        row(main, "Reunião de pais").performClick();
        Activity details = run.next(main, 5000);
        AppRun.waitUntil(() -> details.findViewById(R.id.confirm_button_yes) != null, 5000);
        details.findViewById(R.id.confirm_button_yes).performClick();
        // Waits first for the status request and then for the server to store the answer, because
        // the request can be recorded before the state is updated.
        AppRun.waitUntil(() -> !run.server.exchangesTo("/api/comunicacao/AtualizarStatusMensagem").isEmpty(), 5000);
        AppRun.waitUntil(() -> run.server.state().data("feed").getAsJsonObject("answers").has("501:101"), 5000);
        // The answer is stored under "501:101", 501 being the entry's id (the same id the reply
        // test finds in the entry JSON).
        assertEquals("S", run.server.state().data("feed").getAsJsonObject("answers").get("501:101").getAsString());
    }

    @Test
    public void likeAndMarkButtonsReachTheServer() {
        Activity main = feedShown();
        // The like and the mark go to different rows, so each interaction is checked on its own
        // entry.
        row(main, "Festa de fim de ano").findViewById(R.id.feed_list_item_like_btn).performClick();
        row(main, "Reunião de pais").findViewById(R.id.feed_list_item_marker_btn).performClick();
        // Waits for at least two requests, because the two calls may finish in either order.
        AppRun.waitUntil(() -> run.server.exchangesTo("/api/comunicacao/interacao-mensagem/v1").size() >= 2, 5000);
        com.google.gson.JsonObject done = run.server.state().data("feed").getAsJsonObject("interactions");
        assertTrue(done.toString(), done.getAsJsonObject("502:101").get("curtida").getAsBoolean());
        assertTrue(done.toString(), done.getAsJsonObject("501:101").get("marcada").getAsBoolean());
    }

    @Test
    public void pendingItemsListTheUnansweredAndOpenThem() {
        // Replaces the server's answers with a fresh object holding only "504:101" = "EC" before
        // launch, so that entry starts out answered.
        run.server.state().data("feed").add("answers", new com.google.gson.JsonObject());
        run.server.state().data("feed").getAsJsonObject("answers").addProperty("504:101", "EC");
        Activity main = mainScreen();
        MessageUtils.openMenuItem(main, new MenuItem(MenuItem.NOTIFICATIONS), null, false);
        Activity pending = run.next(main, 5000);
        AppRun.waitUntil(() -> AppRun.texts(pending).contains("Reunião de pais"), 10000);
        // an item answered on the server is no longer pending
        assertTrue(AppRun.texts(pending).toString(), !AppRun.texts(pending).contains("Circular: uniforme de inverno"));

        // The answered filter must hide the unanswered meeting entry; switching back to unanswered
        // restores the list for the click below.
        pending.findViewById(R.id.filter_button_answered).performClick();
        AppRun.waitUntil(() -> !AppRun.texts(pending).contains("Reunião de pais"), 5000);
        pending.findViewById(R.id.filter_button_unanswered).performClick();
        android.widget.ListView list = pending.findViewById(R.id.pendency_list_view);
        // The list can be empty or still filtering right after the switch, so the test waits for
        // more rows than just the headers.
        AppRun.waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() > list.getHeaderViewsCount(), 5000);
        int row = list.getHeaderViewsCount();
        // Opens the first real item, the one just after the header rows.
        list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
        Activity details = run.next(pending, 5000);
        assertEquals(DetailActivity.class, details.getClass());
        AppRun.waitUntil(() -> AppRun.texts(details).contains("Por Coordenação"), 5000);
    }

    @Test
    public void offlineRefreshKeepsTheStoredEntriesAndSaysSo() {
        Activity main = feedShown();
        // Counts the feed requests so far, so the offline refresh can be shown to add none.
        int asked = run.server.exchangesTo("/api/comunicacao/recuperar-mensagens/v1").size();
        android.net.ConnectivityManager connectivity = (android.net.ConnectivityManager)
                run.app.getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
        // A null active network makes the app see no connection.
        org.robolectric.Shadows.shadowOf(connectivity).setActiveNetworkInfo(null);

        // Calls onRefresh directly, as a pull-to-refresh gesture would.
        feedOf((FragmentActivity) main).onRefresh();
        AppRun.idle();

        assertEquals("Sem conexão com a internet", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        assertEquals(asked, run.server.exchangesTo("/api/comunicacao/recuperar-mensagens/v1").size());
        // The entries already shown must still be on screen after the failed refresh.
        assertTrue(AppRun.texts(main).contains("Reunião de pais"));
    }

    @Test
    public void replyOpensASupportRequestForTheEntrysChannel() {
        run.signInOptions();
        Activity main = feedShown();
        row(main, "Reunião de pais").findViewById(R.id.feed_list_item_answer_btn).performClick();
        // Waits up to 10 s because the answer button first looks for an existing request for the
        // entry before choosing a screen.
        Activity support = run.next(main, 10000);
        // no request yet for this entry: a new one for the entry's channel
        assertEquals(br.com.zalbenia.escolaemmovimento.nomeescola.presentation.ui.support.addSupport.CreateSupportActivity.class,
                support.getClass());
        // With no request yet, the new-request screen gets the channel as JSON with id 1 and the
        // entry's JSON, which carries the entry id 501.
        assertEquals("{\"id\":1}", support.getIntent().getStringExtra("EXTRA_CHANNEL_JSON"));
        assertTrue(support.getIntent().getStringExtra("EXTRA_FEED_ENTRY_JSON").contains("\"id\":501"));
        assertTrue(AppRun.texts(support).toString(), AppRun.texts(support).contains("Nova solicitação"));

        // once a request is sent from the entry, its button opens the entry's requests
        AppRun.waitUntil(() -> {
            // Started services are run inside the poll, since the create screen's data comes from
            // services that Robolectric only queues.
            run.runStartedServices();
            return AppRun.texts(support).contains("Lucas Souza");
        }, 10000);
        ((EditText) support.findViewById(R.id.create_support_description)).setText("Confirmo presença na reunião.");
        support.findViewById(R.id.create_support_send_button).performClick();
        // Sending finishes the create screen, and the test waits for the screen that follows it.
        run.next(support, 10000);
        // Relaunches from the start so the feed loads again with the new request stored on the
        // server.
        Activity again = run.next(run.launchApp(), 10000);
        AppRun.waitUntil(() -> AppRun.texts(again).contains("Reunião de pais"), 15000);
        row(again, "Reunião de pais").findViewById(R.id.feed_list_item_answer_btn).performClick();
        Activity requests = run.next(again, 10000);
        // The second press must now open the entry's requests, which show the message just sent
        // once the services have run.
        AppRun.waitUntil(() -> {
            run.runStartedServices();
            return AppRun.texts(requests).contains("Confirmo presença na reunião.");
        }, 10000);
    }

    /** The round filter button of the feed's header showing the given label. */
    static View filterButton(Activity main, String label) {
        // Searches the feed list's views for the label, then walks up the parents of the first
        // match to the FeedFilterButton that holds it; gives null if nothing matches or no such
        // ancestor exists.
        java.util.ArrayList<View> found = new java.util.ArrayList<>();
        main.findViewById(R.id.feed_list_view).findViewsWithText(found, label, View.FIND_VIEWS_WITH_TEXT);
        for (View view = found.isEmpty() ? null : found.get(0); view != null; view = (View) view.getParent()) {
            if (view instanceof app.feed.widgets.FeedFilterButton) {
                return view;
            }
        }
        return null;
    }

    /** The titles of the entries the feed list holds, in order. */
    static java.util.List<String> listed(Activity main) {
        // Reads from the adapter rather than from the views, so entries scrolled off screen are
        // listed too. Indexes count entries only, without the header.
        FeedAdapter adapter = (FeedAdapter) ((RecyclerView) main.findViewById(R.id.feed_list_view)).getAdapter();
        java.util.List<String> titles = new java.util.ArrayList<>();
        for (int i = 0; i < adapter.getEntryCount(); i++) {
            titles.add(adapter.getItem(i).getTitle());
        }
        return titles;
    }

    @Test
    public void filteringByAChildShowsItsEntries() {
        run.signInOptions();
        Activity main = feedShown();
        AppRun.waitUntil(() -> filterButton(main, "Marina") != null, 5000);
        assertTrue(filterButton(main, "Geral") != null && filterButton(main, "Lucas") != null);
        filterButton(main, "Marina").performClick();
        // Waits until the meeting entry leaves the list, then checks the exact order of what
        // remains.
        AppRun.waitUntil(() -> !listed(main).contains("Reunião de pais"), 5000);
        // Marina's entries and those sent to everyone, of the first page
        assertEquals("[Festa de fim de ano, Fotos da aula de artes, Circular: uniforme de inverno, Vídeo da aula de dança, "
                + "Calendário escolar 2027]", listed(main).toString());
        // Choosing the general filter again must bring back the entries for all children.
        filterButton(main, "Geral").performClick();
        AppRun.waitUntil(() -> listed(main).contains("Reunião de pais"), 5000);
    }

    /** Tapping the shown feed tab ("Notícias") again goes back to the first filter, all entries. */
    @Test
    public void reselectingTheFeedTabShowsAllEntriesAgain() {
        run.signInOptions();
        Activity main = feedShown();
        AppRun.waitUntil(() -> filterButton(main, "Marina") != null, 5000);
        filterButton(main, "Marina").performClick();
        AppRun.waitUntil(() -> !listed(main).contains("Reunião de pais"), 5000);
        ((MainTabActivity) main).mTabLayout.getTabAt(0).select();
        AppRun.waitUntil(() -> listed(main).contains("Reunião de pais"), 5000);
    }

    /** With the feed as second tab (after Agenda) the tab screen opens; after another tab, the feed tab lists its entries. */
    @Test
    public void aFeedTabThatIsNotFirstListsItsEntries() {
        run.signInOptions();
        // Gives the menu with id "1" in the server's core data the order 3 before launch, so the
        // feed tab is no longer first.
        stubs.server.ServerState.find(stubs.server.ServerState.array(run.server.state().core(), "menus"), "id", "1")
                .addProperty("ordem", 3);
        MainTabActivity main = (MainTabActivity) mainScreen();
        // The tabs are built after the sign-in answer arrives, so the test waits for loginResponse
        // before touching them.
        AppRun.waitUntil(() -> main.loginResponse != null, 10000);
        AppRun.idle();
        // Tab 2 must be the chats screen; the feed is visited only after another tab has been
        // shown.
        main.mTabLayout.getTabAt(2).select();
        AppRun.idle();
        assertEquals("Conversas", main.getTitle().toString());
        main.mTabLayout.getTabAt(1).select();
        // isShown is needed as well as the titles, since the adapter can hold entries while its
        // list is hidden.
        AppRun.waitUntil(() -> listed(main).contains("Reunião de pais")
                && main.findViewById(R.id.feed_list_view).isShown(), 10000);
    }

    /** The feed row of the entry, scrolled into view. */
    static View shownRow(Activity main, String title) {
        RecyclerView list = main.findViewById(R.id.feed_list_view);
        // Scrolls to the entry's position plus one when the adapter has a header. For example,
        // entry index 3 with a header is scrolled to adapter position 4.
        list.scrollToPosition(listed(main).indexOf(title) + (((FeedAdapter) list.getAdapter()).hasHeader() ? 1 : 0));
        AppRun.idle();
        return row(main, title);
    }

    @Test
    public void playingAVideoOpensThePlayerTheYouTubeAppOrThePage() {
        Activity main = feedShown();
        shownRow(main, "Vídeo da aula de dança").findViewById(R.id.feed_video_play_image).performClick();
        // A video that is not a YouTube link opens the app's own VideoPlayerActivity.
        assertEquals(VideoPlayerActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        // a YouTube link: the page, or the YouTube app's player once it is installed
        shownRow(main, "Vídeo da apresentação de música").findViewById(R.id.feed_video_play_image).performClick();
        // Without the YouTube app installed, the YouTube link opens in WebViewActivity with the
        // page URL as its data.
        Intent page = shadowOf(main).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("https://www.youtube.com/watch?v=dQw4w9WgXcQ", page.getDataString());
        // Installs a package with the YouTube app's name in the shadow package manager, so the app
        // now finds it installed.
        PackageInfo youtube = new PackageInfo();
        youtube.packageName = "com.google.android.youtube";
        youtube.applicationInfo = new android.content.pm.ApplicationInfo();
        youtube.applicationInfo.packageName = youtube.packageName;
        shadowOf(run.app.getPackageManager()).installPackage(youtube);
        shownRow(main, "Vídeo da apresentação de música").findViewById(R.id.feed_video_play_image).performClick();
        Intent player = shadowOf(main).getNextStartedActivity();
        // With the package present, the same click targets that package directly with a
        // vnd.youtube URI carrying the video id.
        assertEquals("com.google.android.youtube", player.getPackage());
        assertEquals("vnd.youtube:dQw4w9WgXcQ", player.getDataString());
    }
}
