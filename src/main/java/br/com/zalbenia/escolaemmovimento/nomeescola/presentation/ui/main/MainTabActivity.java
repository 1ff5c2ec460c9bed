/*
 * Hosts a swipeable set of tab fragments built from the menu items in a login response, and keeps
 * the tab styling, title, options menu and floating button in step with the visible page. Data
 * arrives in onUserDataLoaded, which filters the items, builds or refreshes the adapter through
 * setupTabs and hands the client list to the feed fragment. Every page change runs through
 * onPageSelected, which resets the toolbar and search, moves the selected-tab styling and prepares
 * the new fragment. Search queries and option clicks are forwarded to the fragment on the current
 * page. A broadcast receiver lives between onResume and onPause, recording pushed message ids and
 * refreshing the calendar fragment.
 */
package br.com.zalbenia.escolaemmovimento.nomeescola.presentation.ui.main;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.ColorStateList;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.viewpager.widget.ViewPager;

import app.media.MenuIconBinder;
import app.search.SearchView2;

import br.com.zalbenia.escolaemmovimento.beityaacov.R;
import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.models.Client;
import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.models.resources.MenuItem;
import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.ui.calendar.events.CalendarFragment;
import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.ui.feed.feeds.FeedFragment;
import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.ui.main.adapter.ViewPagerFragmentsAdapter;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

import login.LoginResponse;
import ui.fragments.BaseFragment;
import navigation.MessageUtils;

public class MainTabActivity extends MainBaseActivity implements ViewPager.OnPageChangeListener,
        TabLayout.OnTabSelectedListener, SearchView2.SearchViewListener {

    @BindView(R.id.view_pager_fragments)
    public ViewPager mVPager;

    @BindView(R.id.tab_layout_fragments)
    public TabLayout mTabLayout;

    private ViewPagerFragmentsAdapter viewPagerAdapter;
    /**
     * Index of the page last handled by onPageSelected, used to unstyle the previous tab when
     * another one becomes current.
     */
    private int currentTabIndex = 0;
    /**
     * Filtered list the adapter was built from; selectMenuItem relies on its indices matching
     * adapter positions.
     */
    private List<MenuItem> menuItems;
    /**
     * Kept so the feed fragment can get the clients whenever its page is selected, even if it did
     * not exist when the data loaded.
     */
    private List<Client> clients;

    /**
     * Set by onSearchOptionSelected and cleared by onSetupToolbar; while true,
     * onPrepareOptionsMenu hides the search and filter actions.
     */
    private boolean searchActive = false;

    private BroadcastReceiver actionReceiver;
    /**
     * Set from ACTION_PUSH extras, and -1 when the extra is absent.
     */
    private int messageEventId;
    /**
     * Captured in onFragmentAttached so the calendar-update broadcast can refresh it.
     */
    private CalendarFragment calendarFragment;


    @Override
    public void onTabSelected(TabLayout.Tab tab) {
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {
        // Tapping the current tab again lets its fragment handle back and re-expands the app bar;
        // nothing happens if the adapter has no fragment at that position.
        int index = tab.getPosition();
        BaseFragment baseFragment = ( BaseFragment ) viewPagerAdapter.getFragment(index);
        if (baseFragment == null) {
            return;
        }
        baseFragment.onBackPressed();
        setAppBarExpanded(true, true);
    }

    @Override
    public void onQueryChanged(String query) {
        applySearchQuery(query);
    }

    @Override
    public void onBackClick() {
        // Leaving search rebuilds the normal toolbar, and onSetupToolbar also clears the query and
        // the search flag.
        onSetupToolbar(mToolbar, mTabLayout);
    }

    public void onScrollStateChanged() {

    }

    private void applySearchQuery(String query) {
        // Before tabs exist there is no fragment to search, so the query is dropped.
        if (viewPagerAdapter == null) {
            return;
        }
        BaseFragment baseFragment = ( BaseFragment) viewPagerAdapter.getFragment(mVPager.getCurrentItem());
        if (baseFragment != null) {
            baseFragment.onSearch(query);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        if (viewPagerAdapter == null) {
            return;
        }

        // Resetting the toolbar first clears any active search, so the new page starts without a
        // query.
        hideKeyboard();
        onSetupToolbar(mToolbar, mTabLayout);


        // The new tab is styled as selected before the old one is unstyled; when the position
        // equals currentTabIndex, as when onResume re-runs this, styling is left alone.
        if (position != currentTabIndex) {
            setTabSelected(position, true);
            setTabSelected(currentTabIndex, false);
        }
        currentTabIndex = position;
        updateTitle(position);
        invalidateOptionsMenu();
        setAppBarExpanded(true, true);
        // The button is hidden and its listener cleared on every page change, so the new page's
        // fragment must claim it again through getFloatingActionButton.
        mFab.setVisibility(View.GONE);
        mFab.setOnClickListener(null);

        BaseFragment baseFragment = ((BaseFragment) viewPagerAdapter.getFragment(position));
        if (baseFragment == null) {
            return;
        }
        baseFragment.onSecondTouch();
        // An empty query resets any filter the fragment kept from an earlier search.
        baseFragment.onSearch("");
        if (baseFragment instanceof FeedFragment) {
            ((FeedFragment)baseFragment).updateClients(this.clients);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        hideKeyboard();
    }

    @Override
    public void onFragmentAttached(Fragment fragment) {
        if (fragment instanceof CalendarFragment) {
            calendarFragment = ( CalendarFragment) fragment;
        }
    }

    @Override
    public FloatingActionButton getFloatingActionButton(Fragment fragment) {
        // Only the fragment on the visible page gets the button; for example, a fragment at
        // position 2 while page 0 is shown gets null.
        if (viewPagerAdapter == null) {
            return null;
        }
        int position = viewPagerAdapter.getPositionOfFragment(fragment);
        if (mVPager.getCurrentItem() != position) {
            return null;
        }
        return mFab;
    }

    @Override
    protected void onSetupToolbar(Toolbar toolbar, TabLayout tabLayout) {
        super.onSetupToolbar(toolbar, tabLayout);
        invalidateOptionsMenu();

        // Runs on page change and on leaving search, so the current fragment's filter is emptied
        // each time.
        applySearchQuery("");
        searchActive = false;
    }

    private void setupTabs(List<MenuItem> menuItems) {
        // The first call creates the adapter, styles tab 0 as selected and the rest as not, and
        // adds the page listener last so this setup does not trigger onPageSelected.
        if (this.viewPagerAdapter == null) {
            this.viewPagerAdapter = new ViewPagerFragmentsAdapter(this,getSupportFragmentManager(), menuItems, loginResponse);
            this.mVPager.setAdapter(this.viewPagerAdapter);
            this.mTabLayout.setupWithViewPager(this.mVPager);
            this.mVPager.setOffscreenPageLimit(1);
            for (int i = 1; i < mTabLayout.getTabCount(); i++) {
                setTabSelected(i, false);
            }
            setTabSelected(0, true);
            updateTitle(0);
            this.mVPager.addOnPageChangeListener(this);
        } else {
            // Later calls detach listeners while items are swapped and tabs rebuilt, restore the
            // styling for currentTabIndex, then run onPageSelected by hand for the current page.
            this.mVPager.clearOnPageChangeListeners();
            this.viewPagerAdapter.setItems(menuItems);
            this.menuItems = menuItems;
            this.mTabLayout.setupWithViewPager(mVPager);
            for (int i = 0; i < mTabLayout.getTabCount(); i++) {
                setTabSelected(i, false);
            }
            setTabSelected(currentTabIndex, true);

            this.mVPager.addOnPageChangeListener(this);
            onPageSelected(mVPager.getCurrentItem());
        }
    }

    private void updateClients(List<Client> clients) {
        // A null list keeps the previous clients; a valid list is stored before the adapter check
        // so a later onPageSelected can still deliver it.
        if (clients == null) {
            return;
        }

        this.clients = clients;
        if (viewPagerAdapter == null) {
            return;
        }
        Fragment feedFragment = this.viewPagerAdapter.findFragmentByType(FeedFragment.class);
        if (feedFragment != null) {
            ( ( FeedFragment) feedFragment).updateClients(clients);
        }
    }

    @Override
    protected List<MenuItem> getMenuItemsForTabs() {
        // Never returns null, so callers can iterate before data loads.
        return (menuItems == null) ? new ArrayList<>() : menuItems;
    }

    @Override
    protected void onUserDataLoaded(LoginResponse response) {
        loginResponse = response;
        // Items must be filtered before setupTabs, and clients are pushed afterwards so the
        // adapter exists to find the feed fragment.
        menuItems = MenuItem.filterVisibleItems(response.getMenuItems(), getSessionUser(), mUseAutomaticAnonymousLogin);
        setupTabs(menuItems);
        updateClients(response.getClients());
    }

    private void setTabSelected(int index, Boolean isSelected) {
        if (viewPagerAdapter == null) {
            return;
        }
        // An index past the last tab is ignored; with 4 tabs, index 4 returns here.
        if (mTabLayout.getTabCount()-1 < index) {
            return;
        }

        TabLayout.Tab tab = mTabLayout.getTabAt(index);
         viewPagerAdapter.configureTab(index, isSelected, tab);
    }

    private void updateTitle(int index) {
        if (viewPagerAdapter == null) {
            return;
        }
        MenuItem tabMenuItem = viewPagerAdapter.getItemAt(index);
        // A title id of -1 means no string resource, so the plain text title is used.
        if (tabMenuItem.getTitleID() != -1) {
            setTitle(tabMenuItem.getTitleID());
        } else {
            setTitle(tabMenuItem.getTitle());
        }
    }

    /**
     * Finds the tab item for a clicked menu item, using its group's id and fragment type when it
     * has a group, and copies the clicked data into it. If no tab matches, the sub-item is updated
     * inside the last tab, its badge total is recomputed, and that last tab is restyled instead.
     * Returns null when the adapter or the menu item is missing.
     */
    private MenuItem selectMenuItem(MenuItem menuItem) {
        if (viewPagerAdapter == null || menuItem == null) {
            return null;
        }

        Boolean hasGroup  = menuItem.hasGroup();
        int menuItemId;
        if (hasGroup) {
            menuItemId = menuItem.getGroupMenu().getId();
        } else {
            menuItemId = menuItem.getId();
        }

        String menuItemFragmentType = (hasGroup ? menuItem.getGroupMenu().getFragmentType() : menuItem.getFragmentType());

        MenuItem item = viewPagerAdapter.findMenuItem(menuItemId, menuItemFragmentType);

        if (item != null) {
            item.copy(hasGroup ? menuItem.getGroupMenu() : menuItem);
        } else {
            // Not a tab of its own: update it inside the last tab and refresh that tab instead
            MenuItem moreItem = viewPagerAdapter.getItemAt(menuItems.size() - 1);
            if (moreItem != null) {
                MenuItem subItem = moreItem.findMenuItem(menuItemId, menuItemFragmentType);
                if (subItem != null) {
                    subItem.copy(menuItem.hasGroup() ? menuItem.getGroupMenu() : menuItem);
                }
                moreItem.sumSubItemsBadge();
            }
            item = moreItem;
        }

        if (item != null) {
            // The tab is restyled as selected only when it is the visible page, so updating a
            // background tab's badge does not highlight it.
            setTabSelected(menuItems.indexOf(item), mVPager.getCurrentItem() == menuItems.indexOf(item));
        }
        return item;
    }

    @Override
    public void onMenuItemClicked(MenuItem menuItem) {
        selectMenuItem(menuItem);
        invalidateOptionsMenu();
    }

    @Override
    public void onBackPressed() {
        // Back from any tab but the first animates to the first tab; only from the first does the
        // activity handle back normally.
        if (mVPager.getCurrentItem() != 0) {
            mVPager.setCurrentItem(0, true);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before content is added, so this precedes
        // super.onCreate and setContentView.
        getWindow().requestFeature(Window.FEATURE_ACTION_BAR_OVERLAY);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_activity);

        // Binding must happen before any use of the pager, tab layout or floating button below.
        ButterKnife.bind(this);

        mVPager.setOffscreenPageLimit(1);
        mFab.setVisibility(View.GONE);

        setSupportActionBar(mToolbar);
        mTabLayout.addOnTabSelectedListener(this);

        if(getSupportActionBar() != null){
            getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getPrimaryColor()));
        }

        mTabLayout.setBackground(new ColorDrawable(getPrimaryColor()));
        mFab.setBackgroundTintList(ColorStateList.valueOf(getAccentColor()));

        // Inicia as rotinas do UI...
        loadData();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(android.view.MenuItem item) {
        // Every option goes to the current fragment first; the activity then handles search and
        // the custom action.
        MenuItem tabMenuItem = (this.viewPagerAdapter == null) ? null : this.viewPagerAdapter.getItemAt(mVPager.getCurrentItem());

        if(this.viewPagerAdapter != null) {
            BaseFragment baseFragment = ((BaseFragment) viewPagerAdapter.getFragment(mVPager.getCurrentItem()));
            baseFragment.onOptionSelected(item);
        }

        switch (item.getItemId()) {
            case R.id.action_search:
                onSearchOptionSelected(item, mToolbar, mTabLayout, getSearchView());
                break;
            case R.id.action_custom:
                if (tabMenuItem != null) {
                    // Opens the first sub menu of the current tab, the same item whose icon
                    // onPrepareOptionsMenu put on the custom action view.
                    MessageUtils.openMenuItem(this, loginResponse, tabMenuItem.getSubMenus().get(0));
                }
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onSearchOptionSelected(android.view.MenuItem item, Toolbar toolbar, TabLayout tabLayout, SearchView2 searchView2) {
        super.onSearchOptionSelected(item, toolbar, tabLayout, searchView2);
        // The menu is rebuilt after the flag changes so onPrepareOptionsMenu hides the actions
        // while searching.
        invalidateOptionsMenu();
        searchActive = true;
    }


    @Override
    public void onPause() {
        // Mirrors onResume: the search view stops reporting to this activity and the receiver is
        // removed from both the system and the local broadcast registrations.
        getSearchView().setViewController(null);
        unregisterReceiver(actionReceiver);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(actionReceiver);
        super.onPause();
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Each action's visibility follows one flag of the current fragment and is suppressed
        // while searching.
        if (viewPagerAdapter != null) {

            BaseFragment baseFragment =  (( BaseFragment ) viewPagerAdapter.getFragment(mVPager.getCurrentItem()));
            MenuItem tabMenuItem = this.viewPagerAdapter.getItemAt(mVPager.getCurrentItem());

            if (baseFragment != null) {
                if (menu.findItem(R.id.action_search) != null) {
                    menu.findItem(R.id.action_search).setVisible(baseFragment.isShowsProgress() && !searchActive);
                }

                if (menu.findItem(R.id.action_filter_calendar) != null) {
                    menu.findItem(R.id.action_filter_calendar).setVisible(baseFragment.isEmbedded() && !searchActive);
                }

                if (menu.findItem(R.id.action_filter_support) != null) {
                    menu.findItem(R.id.action_filter_support).setVisible(baseFragment.isAllowsBack() && !searchActive);
                }

                if (menu.findItem(R.id.action_filter_students) != null) {
                    menu.findItem(R.id.action_filter_students).setVisible(baseFragment.isFinishOnBack() && !searchActive);
                }

                if (menu.findItem(R.id.action_post_message) != null) {
                    menu.findItem(R.id.action_post_message).setVisible(baseFragment.isDataLoaded() && !searchActive );
                }

                // The custom action is shown only for tabs whose type is not MENU_PAI, PERFIL or
                // MENU_PAI_GRID and that have at least one sub menu, displaying the first sub
                // menu's icon, label and unread badge.
                if (!tabMenuItem.getFragmentType().equals("MENU_PAI")
                        && !tabMenuItem.getFragmentType().equals("PERFIL")
                        && !tabMenuItem.getFragmentType().equals("MENU_PAI_GRID")

                        && tabMenuItem.getSubMenus() != null
                        && tabMenuItem.getSubMenus().size() > 0) {

                    MenuItem customMenuItem = tabMenuItem.getSubMenus().get(0);

                    final android.view.MenuItem customMenu = menu.findItem(R.id.action_custom);

                    View view = menu.findItem(R.id.action_custom).getActionView();

                    ImageView tab_image = (ImageView) view.findViewById(R.id.custom_tab_image);
                    TextView tab_label = (TextView) view.findViewById(R.id.custom_tab_label);
                    View bagde = view.findViewById(R.id.navigation_badge_rl);

                    MenuIconBinder.setMenuItemIcon(customMenuItem, tab_image, tab_label, this);
                    bagde.setVisibility(customMenuItem.getNumberUnreadItems() > 0 ? View.VISIBLE : View.GONE);

                    // A custom action view takes the taps, so they are forwarded to
                    // onOptionsItemSelected with the same item and reach the action_custom case.
                    view.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            onOptionsItemSelected(customMenu);
                        }
                    });

                    menu.findItem(R.id.action_custom).setVisible(true);

                } else {
                    menu.findItem(R.id.action_custom).setVisible(false);
                }
            }
        }

        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only request code 10 is passed on to the feed fragment; other codes get only the base
        // handling.
        if (requestCode == 10) {
            if (this.viewPagerAdapter == null) {
                return;
            }
            Fragment feedFragment = this.viewPagerAdapter.findFragmentByType(FeedFragment.class);
            if (feedFragment != null) {
                feedFragment.onRequestPermissionsResult(requestCode, permissions, grantResults);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Re-runs page setup on each resume to restore the toolbar, title, menu and button; tab
        // styling stays as it is because the position equals currentTabIndex.
        onPageSelected(mVPager.getCurrentItem());

        // Listener dos Broadcasts de acao...
        IntentFilter intentFilter = new IntentFilter();
        // The same filter is used for the local and the system registration, so either route
        // delivers these actions; only the first two are handled and the others are ignored.
        intentFilter.addAction("ACTION_PUSH");
        intentFilter.addAction("com.escolaemmovimento.updateCalendar");
        intentFilter.addAction("ConversationIntentService.BROADCAST_ACTION");
        intentFilter.addAction("PermissionIntentService.BROADCAST_ACTION");
        actionReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                switch (action) {
                    case "ACTION_PUSH":
                        Bundle bundle = intent.getExtras();
                        if (bundle != null) {
                            // When the bundle is null, the previous id is kept.
                            messageEventId = bundle.getInt("ID_MESSAGE_EVENT", -1);
                        }
                        break;

                    case "com.escolaemmovimento.updateCalendar":
                        if (MainTabActivity.this.calendarFragment != null) {
                            MainTabActivity.this.calendarFragment.onRefresh();
                        }
                        break;
                }
            }
        };

        LocalBroadcastManager.getInstance(this).registerReceiver(actionReceiver, intentFilter);
        registerReceiver(actionReceiver, intentFilter);
        // The search view reports to this activity only while it is resumed.
        getSearchView().setViewController(this);
    }

    @Override
    public void setAppBarExpanded(boolean expanded, boolean animate) {
        mAppBarLayout.setExpanded(expanded, animate);
    }
}
