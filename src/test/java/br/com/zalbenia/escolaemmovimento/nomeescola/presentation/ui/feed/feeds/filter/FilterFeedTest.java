package br.com.zalbenia.escolaemmovimento.nomeescola.presentation.ui.feed.feeds.filter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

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

    @Test
    public void keywordSearchShowsTheServersMatches() {
        run.savedUser("tok-ana-valido");
        FilterFeedActivity filter = run.launch(FilterFeedActivity.class, new Intent(run.app, FilterFeedActivity.class));
        RecyclerView rows = filter.findViewById(R.id.filter_recycler);
        int keyPosition = 0;
        while (rows.getAdapter().getItemViewType(keyPosition) != 62) {
            keyPosition++;
        }
        rows.scrollToPosition(keyPosition);
        AppRun.idle();
        View keyRow = rows.findViewHolderForAdapterPosition(keyPosition).itemView;
        keyRow.performClick();
        ((EditText) keyRow.findViewById(R.id.et_search_key_word)).setText("festa");
        filter.findViewById(R.id.btn_apply_filter).performClick();

        Activity list = run.next(filter, 5000);
        assertEquals(FilteredListActivity.class, list.getClass());
        AppRun.waitUntil(() -> AppRun.texts(list).toString().contains("Festa de fim de ano"), 10000);
        assertTrue(AppRun.texts(list).toString(), !AppRun.texts(list).toString().contains("Reunião de pais"));
        assertTrue(run.server.exchangesTo("/api/comunicacao/pesquisar-mensagens/v1").get(0).request.json()
                .get("keyword").getAsString().equals("festa"));
    }
}
