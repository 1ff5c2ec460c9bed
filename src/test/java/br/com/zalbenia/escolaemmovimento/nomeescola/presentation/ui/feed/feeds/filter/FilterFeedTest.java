/*
 * Tests the feed's filter screen under Robolectric: typing a keyword, pressing apply, and checking
 * both the FilteredListActivity that opens and the search requests run.server recorded. The filter
 * screen is reached either by launching it directly or, through filterFromTheFeed, by the feed's
 * filter action after the entries have loaded. Each test gets a fresh AppRun, so request counts
 * start at zero.
 */
package br.com.zalbenia.escolaemmovimento.nomeescola.presentation.ui.feed.feeds.filter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import br.com.zalbenia.escolaemmovimento.beityaacov.R;
import testsupport.AppRun;

/** The feed's filter screen: keyword and default period → the filtered list from the server. */
@RunWith(RobolectricTestRunner.class)
public class FilterFeedTest {

    private AppRun run;

    @Before
    public void setUp() {
        run = AppRun.start();
    }

    @After
    public void tearDown() {
        run.stop();
    }

    /** Types the keyword in the filter screen's keyword row. */
    private static void keyword(FilterFeedActivity filter, String keyword) {
        // Walks the adapter's view types from position 0 until it reaches type 62, the keyword
        // row's type. It then scrolls there and idles, because findViewHolderForAdapterPosition
        // only returns a holder once the row is laid out.
        RecyclerView rows = filter.findViewById(R.id.filter_recycler);
        int keyPosition = 0;
        while (rows.getAdapter().getItemViewType(keyPosition) != 62) {
            keyPosition++;
        }
        rows.scrollToPosition(keyPosition);
        AppRun.idle();
        View keyRow = rows.findViewHolderForAdapterPosition(keyPosition).itemView;
        // The row is clicked before its field is filled, as a user would tap it first.
        keyRow.performClick();
        ((EditText) keyRow.findViewById(R.id.et_search_key_word)).setText(keyword);
    }

    @Test
    public void keywordSearchShowsTheServersMatches() {
        run.savedUser("tok-ana-valido");
        // Launches the filter screen directly, without the feed in front of it, with only the
        // saved token.
        FilterFeedActivity filter = run.launch(FilterFeedActivity.class, new Intent(run.app, FilterFeedActivity.class));
        keyword(filter, "festa");
        filter.findViewById(R.id.btn_apply_filter).performClick();

        Activity list = run.next(filter, 5000);
        assertEquals(FilteredListActivity.class, list.getClass());
        AppRun.waitUntil(() -> AppRun.texts(list).toString().contains("Festa de fim de ano"), 10000);
        assertTrue(AppRun.texts(list).toString(), !AppRun.texts(list).toString().contains("Reunião de pais"));
        // The first search request sent to the server must carry the typed keyword in its JSON
        // body.
        assertTrue(run.server.exchangesTo("/api/comunicacao/pesquisar-mensagens/v1").get(0).request.json()
                .get("keyword").getAsString().equals("festa"));
    }

    /** The feed tab once it shows the server's entries, then its filter action. */
    private FilterFeedActivity filterFromTheFeed() {
        run.savedUser("tok-ana-valido");
        Activity main = run.next(run.launchApp(), 10000);
        AppRun.waitUntil(() -> AppRun.texts(main).contains("Festa de fim de ano"), 15000);
        // The filter item uses a custom action view, so the click goes to that view rather than
        // through the menu.
        shadowOf(main).getOptionsMenu().findItem(R.id.action_filter).getActionView().performClick();
        return (FilterFeedActivity) run.next(main, 5000);
    }

    @Test
    public void anEntryKeptOnThePhoneAndFoundOnTheServerIsListedOnce() {
        FilterFeedActivity filter = filterFromTheFeed();
        keyword(filter, "festa");
        filter.findViewById(R.id.btn_apply_filter).performClick();
        Activity list = run.next(filter, 5000);
        // Waits for the progress bar to be gone so that both the phone's entries and the server's
        // results have been merged before counting.
        AppRun.waitUntil(() -> list.findViewById(R.id.loading_progress_bar).getVisibility() == View.GONE, 10000);
        // The entry exists both on the phone and in the server's answer, yet must appear exactly
        // once.
        assertEquals(1, java.util.Collections.frequency(AppRun.texts(list), "Festa de fim de ano"));
    }

    @Test
    public void eachApplySendsTheThreeStatusesOnce() {
        FilterFeedActivity filter = filterFromTheFeed();
        // Applies twice, each time waiting for the list screen, so two searches are sent.
        AppRun.click(filter.findViewById(R.id.btn_apply_filter));
        run.next(filter, 5000);
        AppRun.click(filter.findViewById(R.id.btn_apply_filter));
        run.next(filter, 5000);
        AppRun.waitUntil(() -> run.server.exchangesTo("/api/comunicacao/pesquisar-mensagens/v1").size() == 2, 10000);
        // The second request's "types" array must hold the three statuses once each, in this
        // order, so repeated applies do not add duplicates.
        assertEquals("[\"ARQUIVADA\",\"PENDENCIA\",\"MARCADA\"]", run.server.exchangesTo("/api/comunicacao/pesquisar-mensagens/v1")
                .get(1).request.json().get("types").toString());
    }
}
