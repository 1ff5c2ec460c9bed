/*
 * Robolectric UI tests for document folders against the app run's server. They cover opening the
 * menu's root folder, opening a sub-folder from the main screen's documents tab, and paging
 * through a long folder. Each test launches the app with a saved session and waits on on-screen
 * text or item counts, because loading is asynchronous.
 */
package app.documents;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import br.com.zalbenia.escolaemmovimento.beityaacov.R;
import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.ui.main.MainTabActivity;
import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.ui.main.adapter.ViewPagerFragmentsAdapter;
import navigation.MessageUtils;
import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.models.resources.MenuItem;
import testsupport.AppRun;

/** The "Documentos" folder menu from the app's start. */
@RunWith(RobolectricTestRunner.class)
public class DocumentsFolderTest {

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
    public void folderMenuListsItsEntriesAndOpensASubFolder() {
        run.savedUser("tok-ana-valido");
        MainTabActivity main = (MainTabActivity) run.next(run.launchApp(), 10000);
        // The menu router opens the "Documentos" menu's root folder (id 0).
        MessageUtils.openMenuItem(main, new MenuItem("Documentos", 5, MenuItem.FOLDER_DOC), null, false);
        Activity folder = run.next(main, 5000);

        AppRun.waitUntil(() -> AppRun.texts(folder).contains("Comunicados da direção"), 10000);
        RecyclerView list = folder.findViewById(R.id.docs_fragment_recycler_view);
        // The root folder holds four entries in the server's data, and the first of them is the
        // sub-folder clicked below.
        assertEquals(4, list.getAdapter().getItemCount());
        assertTrue(AppRun.texts(folder).contains("Cardápio"));

        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        AppRun.idle();
        // The sub-folder opens on the same screen with its own entries.
        AppRun.waitUntil(() -> AppRun.texts(folder).contains("Circular 12/2024"), 10000);
        assertTrue(AppRun.texts(folder).contains("Reunião de pais"));
        // The second recorded request to the folder endpoint is the sub-folder load, and its
        // idPasta must be 300, the id of the tapped entry's folder.
        assertEquals("300", run.server.exchangesTo("/api/documento/recuperar-pasta/v1").get(1).request.field("idPasta"));
    }

    @Test
    public void theDocumentsTabOpensASubFolderAsAScreenTitledWithItsName() {
        run.signInOptions();
        run.savedUser("tok-ana-valido");
        MainTabActivity main = (MainTabActivity) run.next(run.launchApp(), 10000);
        // The documents tab is the fifth tab (index 4), so the test waits until more than four
        // tabs exist before selecting it.
        AppRun.waitUntil(() -> main.mTabLayout.getTabCount() > 4, 10000);
        main.mTabLayout.getTabAt(4).select();
        AppRun.idle();
        View tab = ((ViewPagerFragmentsAdapter) main.mVPager.getAdapter()).getFragment(4).getView();
        AppRun.waitUntil(() -> AppRun.texts(tab).contains("Comunicados da direção"), 10000);
        RecyclerView list = tab.findViewById(R.id.docs_fragment_recycler_view);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        // Unlike the menu route, where the sub-folder loads in the same screen, a sub-folder
        // tapped in the tab opens a new activity titled with the folder's name.
        Activity folder = run.next(main, 5000);
        assertEquals("Circulares", folder.getTitle().toString());
        AppRun.waitUntil(() -> AppRun.texts(folder).contains("Circular 12/2024"), 10000);
    }

    @Test
    public void scrollingToTheEndLoadsEachNextPage() {
        JsonObject data = run.server.state().data("messages-and-documents");
        JsonArray documents = data.getAsJsonArray("documentos");
        JsonArray root = data.getAsJsonArray("pastas").get(0).getAsJsonObject().getAsJsonArray("itens");
        // Adds 45 copies of the fourth document, with ids 600 to 644, to both the server's
        // documents and the root folder, so the folder spans several pages.
        for (int id = 600; id < 645; id++) {
            JsonObject document = documents.get(3).getAsJsonObject().deepCopy();
            document.addProperty("id", id);
            documents.add(document);
            root.add(id);
        }
        run.savedUser("tok-ana-valido");
        MainTabActivity main = (MainTabActivity) run.next(run.launchApp(), 10000);
        MessageUtils.openMenuItem(main, new MenuItem("Documentos", 5, MenuItem.FOLDER_DOC), null, false);
        Activity folder = run.next(main, 5000);
        RecyclerView list = folder.findViewById(R.id.docs_fragment_recycler_view);
        // Pages hold 20 entries each. The count reaches 20 after the first load, 40 after one
        // scroll to the end, and 4 original + 45 added = 49 after the second scroll.
        AppRun.waitUntil(() -> list.getAdapter().getItemCount() == 20, 10000);
        // Scrolling far past the end triggers the next page load.
        list.scrollBy(0, 100000);
        AppRun.waitUntil(() -> list.getAdapter().getItemCount() == 40, 10000);
        list.scrollBy(0, 100000);
        AppRun.waitUntil(() -> list.getAdapter().getItemCount() == 49, 10000);
    }
}
