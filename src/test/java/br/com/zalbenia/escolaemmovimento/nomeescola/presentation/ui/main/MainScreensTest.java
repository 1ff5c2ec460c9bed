package br.com.zalbenia.escolaemmovimento.nomeescola.presentation.ui.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import br.com.zalbenia.escolaemmovimento.beityaacov.R;
import br.com.zalbenia.escolaemmovimento.nomeescola.common.DefaultApplication;
import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.models.Client;
import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.models.attachments.LinkDescriptor;
import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.models.permission.LoginPermissions;
import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.models.resources.IdCardInfo;
import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.models.resources.MenuItem;
import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.ui.IdCard.IdCardActivity;
import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.ui.common.activity.SimpleMenuFragmentActivity;
import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.ui.feed.feeds.FeedFragment;
import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.ui.links.ExternalLinksActivity;
import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.ui.preferences.PreferencesActivity;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import app.links.LinksFragment;
import app.options.OptionsFragment;
import login.LoginResponse;
import navigation.DocumentIntents;
import navigation.MessageUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/**
 * The main screens (tabs, list, grid) with the session the resources call answers, and the menu
 * router that opens each menu's screen.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = DefaultApplication.class)
public class MainScreensTest {

    private static final Gson GSON = new Gson();

    private static LoginResponse session() {
        LoginResponse response = new LoginResponse();
        List<MenuItem> menus = new ArrayList<>();
        menus.add(new MenuItem("Notícias", 1, MenuItem.FEED));
        menus.add(new MenuItem("Agenda", 2, MenuItem.CALENDAR));
        menus.add(new MenuItem("Documentos", 3, MenuItem.FOLDER_DOC));
        MenuItem links = new MenuItem("Links", 4, MenuItem.OTHER);
        links.setShouldOpenBrowser(false);
        List<LinkDescriptor> descriptors = new ArrayList<>();
        for (int i = 1; i <= 2; i++) {
            LinkDescriptor link = new LinkDescriptor();
            link.setUrl("https://www.exemplo.com.br/" + i);
            link.setDescription("Link " + i);
            descriptors.add(link);
        }
        links.setLinkDescriptors(descriptors);
        menus.add(links);
        response.setMenus(menus);
        response.setLoginPermissions(new LoginPermissions());
        List<Client> clients = new ArrayList<>();
        clients.add(GSON.fromJson("{\"id\":\"A1\",\"nome\":\"Lucas Souza\",\"matricula\":\"2024001\","
                + "\"dataNascimento\":\"2015-03-12T00:00:00\",\"sexo\":\"M\"}", Client.class));
        clients.add(GSON.fromJson("{\"id\":\"A2\",\"nome\":\"Marina Souza\",\"sexo\":\"F\"}", Client.class));
        response.setClients(clients);
        response.setIdCardInfo(GSON.fromJson("{\"cartaoHorizontal\":false,\"corTexto\":\"#FFFFFF\","
                + "\"corFundo\":\"#1E4D8C\"}", IdCardInfo.class));
        return response;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static <T extends Activity> T launch(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent);
        controller.get().setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light_NoActionBar);
        controller.setup();
        idle();
        return controller.get();
    }

    /** Opens the main screen the menu type names and hands it the session. */
    private static <T extends MainBaseActivity> T openMain(Class<T> type, String mainMenuType) {
        Intent intent = MainBaseActivity.createIntent(RuntimeEnvironment.getApplication(), mainMenuType, null);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        T activity = launch(type, intent);
        activity.onLoginSuccess(session());
        idle();
        return activity;
    }

    private static String tabLabel(TabLayoutHolder holder, int index) {
        View view = holder.tab(index).getCustomView();
        return ((TextView) view.findViewById(R.id.custom_tab_label)).getText().toString();
    }

    private interface TabLayoutHolder {
        com.google.android.material.tabs.TabLayout.Tab tab(int index);
    }

    @Test
    public void tabScreenShowsOneTabPerMenuAndTheMoreTab() {
        final MainTabActivity activity = openMain(MainTabActivity.class, MenuItem.TAB);

        assertEquals(5, activity.mTabLayout.getTabCount());
        TabLayoutHolder tabs = index -> activity.mTabLayout.getTabAt(index);
        assertEquals("Notícias", tabLabel(tabs, 0));
        assertEquals("Links", tabLabel(tabs, 3));
        assertEquals("Mais", tabLabel(tabs, 4));

        activity.mVPager.setCurrentItem(3);
        idle();
        assertEquals("Links", activity.getTitle().toString());
        assertTrue(activity.mVPager.getAdapter() != null);
        Fragment links = ((br.com.zalbenia.escolaemmovimento.nomeescola.presentation.ui.main.adapter.ViewPagerFragmentsAdapter)
                activity.mVPager.getAdapter()).getFragment(3);
        assertTrue(links instanceof LinksFragment);

        activity.mVPager.setCurrentItem(4);
        idle();
        assertEquals("Mais", activity.getTitle().toString());

        // Back from another tab returns to the first one.
        activity.onBackPressed();
        idle();
        assertEquals(0, activity.mVPager.getCurrentItem());
    }

    @Test
    public void listScreenOpensTheScreenOfTheTappedMenu() {
        MainListActivity activity = openMain(MainListActivity.class, MenuItem.LIST);
        RecyclerView list = activity.mRecyclerView;
        // four menus and the version footer
        assertEquals(5, list.getAdapter().getItemCount());

        activity.onItemClick(list, 0);
        Intent feed = shadowOf(activity).getNextStartedActivity();
        assertEquals(SimpleMenuFragmentActivity.class.getName(), feed.getComponent().getClassName());
        SimpleMenuFragmentActivity screen = launch(SimpleMenuFragmentActivity.class, feed);
        assertTrue(screen.getSupportFragmentManager().getFragments().get(0) instanceof FeedFragment);

        activity.onItemClick(list, 3);
        Intent links = shadowOf(activity).getNextStartedActivity();
        assertEquals(ExternalLinksActivity.class.getName(), links.getComponent().getClassName());
        ExternalLinksActivity linksScreen = launch(ExternalLinksActivity.class, links);
        assertTrue(linksScreen.getSupportFragmentManager().getFragments().get(0) instanceof LinksFragment);
    }

    @Test
    public void gridScreenStartsOnTheGridOfMenus() {
        MainGridTabBarActivity activity = openMain(MainGridTabBarActivity.class, MenuItem.GRID);
        // grid, feed and profile (no create-content or arrival permission in this session)
        assertEquals(3, activity.mTabLayout.getTabCount());
        RecyclerView grid = activity.findViewById(R.id.main_grid_recycler_view);
        assertEquals(View.VISIBLE, grid.getVisibility());
        assertTrue(grid.getAdapter().getItemCount() > 1);

        activity.onItemClick(grid, 0);
        assertNotNull(shadowOf(activity).getNextStartedActivity());

        activity.mTabLayout.getTabAt(2).select();
        idle();
        assertEquals(View.GONE, grid.getVisibility());
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.main_activity_fragment_container)
                instanceof OptionsFragment);
    }

    @Test
    public void idCardShowsOnePagePerChildStartingAtTheChosenOne() {
        MainTabActivity activity = openMain(MainTabActivity.class, MenuItem.TAB);
        MessageUtils.openDigitalCardId(activity, session(), 1);
        IdCardActivity card = launch(IdCardActivity.class, shadowOf(activity).getNextStartedActivity());
        ViewPager pager = card.findViewById(R.id.id_card_view_pager);
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals(1, pager.getCurrentItem());
    }

    @Test
    public void settingsAndLinksOpenTheirScreens() {
        MainTabActivity activity = openMain(MainTabActivity.class, MenuItem.TAB);
        MessageUtils.openMenuItem(activity, session(), new MenuItem(MenuItem.SETTINGS));
        Intent settings = shadowOf(activity).getNextStartedActivity();
        assertEquals(PreferencesActivity.class.getName(), settings.getComponent().getClassName());
        assertEquals("Configurações", launch(PreferencesActivity.class, settings).getTitle().toString());
    }

    @Test
    public void menusWithoutAScreenOpenNothing() {
        MainTabActivity activity = openMain(MainTabActivity.class, MenuItem.TAB);
        MessageUtils.openMenuItem(activity, session(), new MenuItem(MenuItem.PARENT_MENU));
        assertNull(shadowOf(activity).getNextStartedActivity());
        MenuItem noLinks = new MenuItem(MenuItem.OTHER);
        assertTrue(!DocumentIntents.hasScreen(noLinks));
    }
}
