package br.com.zalbenia.escolaemmovimento.nomeescola.presentation.ui.main;

import android.content.res.ColorStateList;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import br.com.zalbenia.escolaemmovimento.beityaacov.R;
import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.models.resources.MenuItem;
import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.ui.main.adapter.ViewPagerFragmentsAdapter;
import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.ui.navigation.NavigationAdapter;

import butterknife.ButterKnife;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

import listeners.ItemClickListener;
import login.LoginResponse;
import navigation.MessageUtils;
import ui.fragments.BaseFragment;
import ui.navigation.NavigationAdapter2;

/**
 * Main screen with a bottom tab bar whose tabs are the types listed in R.array.grid_view_menu:
 * the grid of the server's menus (MENU_PAI_GRID), the create-content list (CREATE_CONTENT_LIST),
 * the profile tab (PERFIL) and any other listed screen. The grid and the list are drawn here;
 * the other tabs swap their fragment into the container.
 */
public class MainGridTabBarActivity extends MainBaseActivity implements TabLayout.OnTabSelectedListener, ItemClickListener {

    public TabLayout mTabLayout;
    public View mContainer;
    public View mTabContainer;

    /**
     * Bound from resources: the tab types, whether account switching shows, and the first tab.
     */
    public String[] mStaticMenus;
    public boolean mAllowMultiLogin;
    public int mTabBarDefaultPosition;

    private RecyclerView mRecyclerView;
    private ViewPagerFragmentsAdapter tabsAdapter;
    private List<MenuItem> tabItems = new ArrayList<>();
    private int currentTab = -1;
    private BaseFragment currentFragment;
    private NavigationAdapter gridAdapter;
    private NavigationAdapter2 writeAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_grid_tab_bar_activity);
        ButterKnife.bind(this);

        mRecyclerView = findViewById(R.id.main_grid_recycler_view);
        setSupportActionBar(mToolbar);
        setTitle(getSchoolName());
        if (getSupportActionBar() != null) {
            getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getPrimaryColor()));
        }
        mTabContainer.setBackgroundColor(getPrimaryColor());
        mFab.setVisibility(View.GONE);
        mFab.setBackgroundTintList(ColorStateList.valueOf(getAccentColor()));
        mTabLayout.addOnTabSelectedListener(this);

        loadData();
    }

    @Override
    protected void onUserDataLoaded(LoginResponse response) {
        tabItems = MenuItem.filterVisibleItems(response, getSessionUser(), true, mAllowMultiLogin, mStaticMenus);
        tabsAdapter = new ViewPagerFragmentsAdapter(this, getSupportFragmentManager(), tabItems, response);

        mTabLayout.removeOnTabSelectedListener(this);
        mTabLayout.removeAllTabs();
        for (int i = 0; i < tabItems.size(); i++) {
            TabLayout.Tab tab = mTabLayout.newTab();
            mTabLayout.addTab(tab, false);
            tabsAdapter.configureTab(i, false, tab);
        }
        mTabLayout.addOnTabSelectedListener(this);

        int position = currentTab >= 0 ? currentTab : mTabBarDefaultPosition;
        position = Math.max(0, Math.min(position, tabItems.size() - 1));
        currentTab = -1;
        TabLayout.Tab tab = mTabLayout.getTabAt(position);
        if (tab != null) {
            tab.select();
            if (currentTab != position) {
                showTab(position);
            }
        }
    }

    @Override
    protected List<MenuItem> getMenuItemsForTabs() {
        return tabItems;
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        showTab(tab.getPosition());
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
        if (tabsAdapter != null) {
            tabsAdapter.configureTab(tab.getPosition(), false, tab);
        }
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {
        if (currentFragment != null) {
            currentFragment.onBackPressed();
        } else if (mRecyclerView != null) {
            mRecyclerView.smoothScrollToPosition(0);
        }
        setAppBarExpanded(true, true);
    }

    private void showTab(int position) {
        if (tabsAdapter == null || position < 0 || position >= tabItems.size()) {
            return;
        }
        currentTab = position;
        tabsAdapter.configureTab(position, true, mTabLayout.getTabAt(position));
        MenuItem item = tabItems.get(position);

        hideKeyboard();
        mFab.setVisibility(View.GONE);
        mFab.setOnClickListener(null);
        setAppBarExpanded(true, true);

        if (MenuItem.MENU_PARENT_GRID.equals(item.getFragmentType())) {
            removeCurrentFragment();
            showGrid(item);
            setTitle(getSchoolName());
        } else if (MenuItem.CREATE_CONTENT_LIST.equals(item.getFragmentType())) {
            removeCurrentFragment();
            showWriteMenu(item);
            setTitle(item.getTitleID() > 0 ? getString(item.getTitleID()) : item.getTitle());
        } else {
            mRecyclerView.setVisibility(View.GONE);
            Fragment fragment = tabsAdapter.getItem(position);
            currentFragment = fragment instanceof BaseFragment ? (BaseFragment) fragment : null;
            replaceFragment(fragment, R.id.main_activity_fragment_container, item.getFragmentType());
            setTitle(item.getTitleID() > 0 && android.text.TextUtils.isEmpty(item.getTitle()) ? getString(item.getTitleID()) : item.getTitle());
        }
        invalidateOptionsMenu();
    }

    private void removeCurrentFragment() {
        Fragment shown = getSupportFragmentManager().findFragmentById(R.id.main_activity_fragment_container);
        if (shown != null) {
            getSupportFragmentManager().beginTransaction().remove(shown).commitAllowingStateLoss();
        }
        currentFragment = null;
        mRecyclerView.setVisibility(View.VISIBLE);
    }

    /**
     * The server's menus as a grid, under the profile card.
     */
    private void showGrid(MenuItem item) {
        final int span = getResources().getInteger(R.integer.grid_cell_span);
        gridAdapter = new NavigationAdapter(this, item.getSubMenus(), this, false, true);
        gridAdapter.setGridLayout(true);
        gridAdapter.setUser(getSessionUser());
        GridLayoutManager layoutManager = new GridLayoutManager(this, span);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // The header (the profile card) takes the whole row.
                return position == 0 ? span : 1;
            }
        });
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setAdapter(gridAdapter);
        writeAdapter = null;
    }

    /**
     * What the user can write: send a message, open a support request, and the lists of sent
     * items.
     */
    private void showWriteMenu(MenuItem item) {
        writeAdapter = new NavigationAdapter2(item.getSubMenus(), this);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        mRecyclerView.setAdapter(writeAdapter);
        gridAdapter = null;
    }

    @Override
    public void onItemClick(View view, int position) {
        if (currentTab < 0 || currentTab >= tabItems.size()) {
            return;
        }
        List<MenuItem> subMenus = tabItems.get(currentTab).getSubMenus();
        if (position < 0 || position >= subMenus.size()) {
            return;
        }
        MessageUtils.openMenuItem(this, loginResponse, subMenus.get(position));
    }

    /**
     * Redraws the badge of the menu in the grid or the write list, and the tab that holds it.
     */
    @Override
    public void onMenuItemClicked(MenuItem menuItem) {
        if (tabsAdapter == null) {
            return;
        }
        MenuItem target = menuItem.hasGroup() ? menuItem.getGroupMenu() : menuItem;
        for (int i = 0; i < tabItems.size(); i++) {
            MenuItem tabItem = tabItems.get(i);
            if (tabItem.isEqual(target)) {
                tabItem.setNumberUnreadItems(target.getNumberUnreadItems());
                tabItem.setNumberUnreadItemsGroup(target.getNumberUnreadItemsGroup());
            } else if (MenuNotificationManager.findAndUpdate(tabItem.getSubMenus(), menuItem) >= 0) {
                tabItem.sumSubItemsBadge();
            } else {
                continue;
            }
            tabsAdapter.configureTab(i, i == currentTab, mTabLayout.getTabAt(i));
            if (i == currentTab) {
                int position = MenuNotificationManager.findAndUpdate(tabItem.getSubMenus(), menuItem);
                if (gridAdapter != null) {
                    gridAdapter.updateItem(menuItem, position);
                } else if (writeAdapter != null) {
                    writeAdapter.updateItem(menuItem);
                }
            }
        }
    }

    @Override
    protected BaseFragment getCurrentFragment() {
        return currentFragment;
    }

    @Override
    protected int getMenuResource() {
        return R.menu.menu_main;
    }

    @Override
    public FloatingActionButton getFloatingActionButton(Fragment fragment) {
        // Only the fragment of the tab on screen gets the FAB.
        return fragment != null && fragment == currentFragment ? mFab : null;
    }

    @Override
    public void onBackPressed() {
        int home = Math.max(0, Math.min(mTabBarDefaultPosition, tabItems.size() - 1));
        if (currentTab >= 0 && currentTab != home && mTabLayout.getTabAt(home) != null) {
            mTabLayout.getTabAt(home).select();
        } else {
            finish();
        }
    }
}
