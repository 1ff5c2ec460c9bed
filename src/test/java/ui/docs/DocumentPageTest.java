/*
 * Runs the whole app under Robolectric through AppRun and its local server to check the document
 * screen. openDocument restores a saved session, launches the app, and routes a DOC menu item with
 * the given document id through MessageUtils.openMenuItem. It then returns the activity started
 * from the main screen. layout, row and tap build on each other: they force a RecyclerView pass,
 * bind one row, click it, and return the Intent that click started. The server fixtures for ids
 * 501, 502 and 503 give, per the assertions, an image plus a link, a two-item document with a
 * video second, and no blocks.
 */
package ui.docs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.ComponentName;
import android.content.IntentFilter;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.parceler.Parcels;
import org.robolectric.RobolectricTestRunner;

import br.com.zalbenia.escolaemmovimento.beityaacov.R;
import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.models.attachments.FileDescriptor;
import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.models.resources.MenuItem;
import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.ui.video.VideoPlayerActivity;
import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.ui.images.zoomImage.ZoomImageActivity;
import navigation.MessageUtils;
import testsupport.AppRun;

/** A document page (menu DOCUMENTO) with its blocks, and what a tap on each does. */
@RunWith(RobolectricTestRunner.class)
public class DocumentPageTest {

    /**
     * A new AppRun for each test, started in setUp and stopped in tearDown.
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

    /** The signed-in main screen, then the "Cardápio" document menu through the app's router. */
    static Activity openMenuDocument(AppRun run) {
        // Document 501 is then polled until its adapter has at least one item, within the 10000
        // limit. Each poll runs layout, which also forces a layout pass.
        Activity page = openDocument(run, 501);
        AppRun.waitUntil(() -> layout(page).getAdapter().getItemCount() > 0, 10000);
        return page;
    }

    static Activity openDocument(AppRun run, int id) {
        // The session is stored before launchApp, so the app starts signed in with this token.
        run.savedUser("tok-ana-valido");
        Activity main = run.next(run.launchApp(), 10000);
        // A DOC menu item; the document id set next chooses the server fixture.
        MenuItem menu = new MenuItem("Cardápio", 82, MenuItem.DOC);
        menu.setIdDocument(id);
        MessageUtils.openMenuItem(main, menu, null, false);
        // Waits up to 5000 for the activity opened by the router from the main screen.
        return run.next(main, 5000);
    }

    static RecyclerView layout(Activity page) {
        RecyclerView list = page.findViewById(R.id.docs_fragment_recycler_view);
        // Robolectric does not run layout passes on its own. Measuring at the list's current size
        // with EXACTLY, then laying out at its current bounds, makes the adapter bind visible
        // rows. Without this, view holders and adapter counts can lag behind.
        list.measure(android.view.View.MeasureSpec.makeMeasureSpec(list.getWidth(), android.view.View.MeasureSpec.EXACTLY),
                android.view.View.MeasureSpec.makeMeasureSpec(list.getHeight(), android.view.View.MeasureSpec.EXACTLY));
        list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getBottom());
        return list;
    }

    static View row(Activity page, int position) {
        RecyclerView list = page.findViewById(R.id.docs_fragment_recycler_view);
        // scrollToPosition only requests the scroll. The forced layout binds the target row, and
        // idle flushes pending main-looper work. If the row is still unbound,
        // findViewHolderForAdapterPosition returns null and the next dereference throws.
        list.scrollToPosition(position);
        layout(page);
        AppRun.idle();
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    static Intent tap(Activity page, int position) {
        View row = row(page, position);
        View card = row.findViewById(R.id.file_descriptor_container);
        (card != null ? card : row).performClick();
        AppRun.idle();
        // This takes the intent off the shadow's started-activity queue, so each tap returns only
        // what it started, or null if nothing was started.
        return shadowOf(page).getNextStartedActivity();
    }

    @Test
    public void documentShowsItsBlocksAndATapDoesWhatTheBlockIsFor() {
        Activity page = openMenuDocument(run);
        // Position 0 is the image and position 1 the link card named "Nutrição escolar".
        assertEquals(2, layout(page).getAdapter().getItemCount());
        assertEquals("Nutrição escolar", ((TextView) row(page, 1).findViewById(R.id.file_descriptor_name)).getText().toString());

        // The image opens the gallery at that image.
        Intent gallery = tap(page, 0);
        assertEquals(ZoomImageActivity.class.getName(), gallery.getComponent().getClassName());
        // The gallery receives the image URLs as a string array; the tapped image comes first,
        // under the test server's base URL.
        assertEquals(run.server.baseUrl() + "/imagens/cardapio.png",
                gallery.getStringArrayExtra("EXTRA_FILE_DESCRIPTOR")[0]);

        // The link card opens the link in the browser.
        Intent browse = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.jardimdasflores.exemplo.com.br/nutricao"));
        ComponentName browser = new ComponentName("com.exemplo.browser", "com.exemplo.browser.Browser");
        // Registers a browser activity that accepts ACTION_VIEW with the https scheme. This way
        // the shadow package manager has a handler when the app resolves the link before starting
        // it.
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme("https");
        shadowOf(page.getPackageManager()).addActivityIfNotPresent(browser);
        try {
            shadowOf(page.getPackageManager()).addIntentFilterForActivity(browser, filter);
        } catch (Exception e) {
            // addIntentFilterForActivity declares a checked exception; rethrowing it as
            // AssertionError fails the test with the cause attached.
            throw new AssertionError(e);
        }
        Intent opened = tap(page, 1);
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        // browse serves only to parse the expected Uri; only action and data are compared.
        assertEquals(browse.getData(), opened.getData());

        // Pull to refresh asks the server again.
        ((SwipeRefreshLayout) page.findViewById(R.id.docs_fragment_swipe_refresh)).setRefreshing(true);
        // Counting requests before the refresh makes the wait check for any new request, whatever
        // number the initial load already made.
        int before = run.server.exchangesTo("/api/documento/recuperar-documento/v1").size();
        // The cast assumes the document page's first fragment is DocsFragment.
        DocsFragment fragment = (DocsFragment) ((FragmentActivity) page).getSupportFragmentManager().getFragments().get(0);
        fragment.onRefresh();
        AppRun.waitUntil(() -> run.server.exchangesTo("/api/documento/recuperar-documento/v1").size() > before, 5000);
    }

    @Test
    public void aVideoAttachmentOpensThePlayer() {
        Activity page = openDocument(run, 502);
        // Document 502 must reach exactly two items; the video is at position 1.
        AppRun.waitUntil(() -> layout(page).getAdapter().getItemCount() == 2, 10000);
        Intent player = tap(page, 1);
        assertEquals(VideoPlayerActivity.class.getName(), player.getComponent().getClassName());
        // The player gets its FileDescriptor wrapped with Parceler, under the key
        // VideoPlayerActivity exposes.
        FileDescriptor video = Parcels.unwrap(player.getParcelableExtra(VideoPlayerActivity.getExtraFileDescriptorKey()));
        assertEquals(run.server.baseUrl() + "/arquivos/reuniao-de-pais.mp4", video.getFileUrl());
    }

    @Test
    public void aDocumentWithoutBlocksShowsTheEmptyView() {
        Activity page = openDocument(run, 503);
        View empty = page.findViewById(R.id.docs_detail_no_data_view);
        // The wait covers the empty view becoming visible; the adapter is then expected to be
        // empty too.
        AppRun.waitUntil(() -> empty.getVisibility() == View.VISIBLE, 10000);
        assertEquals(0, layout(page).getAdapter().getItemCount());
    }
}
