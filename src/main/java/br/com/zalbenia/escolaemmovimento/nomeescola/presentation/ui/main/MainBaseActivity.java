package br.com.zalbenia.escolaemmovimento.nomeescola.presentation.ui.main;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import br.com.zalbenia.escolaemmovimento.beityaacov.R;
import br.com.zalbenia.escolaemmovimento.nomeescola.data.services.intents.ConversationIntentService;
import br.com.zalbenia.escolaemmovimento.nomeescola.data.services.intents.gpsTracker.GpsTrackerIntentService;
import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.models.User;
import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.models.permission.LoginPermissions;
import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.models.resources.MenuItem;
import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.ui.common.activity.BaseActivityFragment;
import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.ui.common.activity.SimpleFragmentActivity;
import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.ui.gpsTracker.manageEntrances.activity.ManageEntrancesActivity;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;

import io.reactivex.disposables.CompositeDisposable;

import java.util.ArrayList;
import java.util.List;

import app.login.LoginPermissionsFactory;
import app.presentation.menu.ActivityListener;
import app.presentation.menu.AppInjector;
import app.presentation.menu.ClientSelectionListener;
import app.presentation.menu.ResourcesPresenter;
import app.search.SearchView2;
import config.DebugConfig;
import login.LoginResponse;
import navigation.DocumentIntents;
import navigation.MessageUtils;
import updates.MenuUpdateListener;

/**
 * Base of the three main screens (tabs, list, grid). It picks the screen for the server's menu
 * type, loads the session (menus, clients, permissions) and hands it to the subclass, keeps the
 * unread badges in step, opens the item of a push and offers the app bar helpers.
 */
public abstract class MainBaseActivity extends BaseActivityFragment implements ClientSelectionListener, MenuUpdateListener {

    public static final String EXTRA_MAIN_MENU_TYPE = "EXTRA_MAIN_MENU_TYPE";
    public static final String EXTRA_LOGIN_PERMISSIONS = "EXTRA_LOGIN_PERMISSIONS";
    public static final String EXTRA_PUSH_PAYLOAD = "EXTRA_PUSH_PAYLOAD";

    @BindView(R.id.toolbar)
    public Toolbar mToolbar;

    @BindView(R.id.main_fab)
    public FloatingActionButton mFab;

    @BindView(R.id.app_bar_layout)
    public AppBarLayout mAppBarLayout;

    public ResourcesPresenter resourcesPresenter;

    /**
     * The session of the signed-in user. The list screen reads it as school.
     */
    public LoginResponse loginResponse;
    protected LoginResponse school;

    /**
     * Turns an unread-count change into the position of the menu to redraw.
     */
    protected MenuNotificationManager notificationManager = new MenuNotificationManager();

    /**
     * Accounts that only sign in anonymously get no account entries in the menus.
     */
    protected boolean mUseAutomaticAnonymousLogin;

    private LoginPermissionsFactory loginPermissionsFactory;
    private CompositeDisposable disposables;
    private boolean collapsed;
    private boolean pendingIntentHandled;
    private boolean loading;

    /**
     * Opens the main screen that the server's menu type names.
     */
    public static void start(Activity activity, String mainMenuType, LoginPermissionsFactory factory) {
        Intent intent = createIntent(activity, mainMenuType, factory);
        activity.startActivity(intent);
    }

    /**
     * Opens the main screen after sign-in. The session of that user is already stored, so the menu
     * type (of the server's answer the sign-in stored) and the permissions are read from it.
     */
    public static void start(Activity activity, String userId, String sessionToken) {
        app.session.SessionCache session = app.session.SessionCache.getInstance(activity);
        User user = session.getSelectedUser();
        LoginResponse answer = parsers.ResourcesParser.parseAppInfo(session.getString(
                session.scopedKey(DebugConfig.LOGIN_PREFS, user), DebugConfig.KEY_RESOURCES_JSON));
        start(activity, answer.getMainMenuType(), session.getConfigFlag(user));
    }

    /**
     * TAB_BAR (and any unknown type) gives the tab screen, LISTA the list, GRID the grid.
     */
    public static Class<? extends MainBaseActivity> getMainActivityClass(String mainMenuType) {
        if (MenuItem.LIST.equalsIgnoreCase(mainMenuType)) {
            return MainListActivity.class;
        }
        if (MenuItem.GRID.equalsIgnoreCase(mainMenuType)) {
            return MainGridTabBarActivity.class;
        }
        return MainTabActivity.class;
    }

    public static Intent createIntent(Context context, String mainMenuType, LoginPermissionsFactory factory) {
        Intent intent = new Intent(context, getMainActivityClass(mainMenuType));
        intent.putExtra(EXTRA_MAIN_MENU_TYPE, TextUtils.isEmpty(mainMenuType) ? MenuItem.TAB : mainMenuType);
        if (factory != null) {
            intent.putExtra(EXTRA_LOGIN_PERMISSIONS, new Gson().toJson(factory));
        }
        return intent;
    }

    /**
     * The main screen of the selected user, asked to open the menu item described by the push
     * payload once the session has loaded. Null when there is no payload.
     */
    public static Intent createPushIntent(Context context, String pushPayload, LoginPermissionsFactory factory) {
        if (TextUtils.isEmpty(pushPayload)) {
            return null;
        }
        app.session.SessionCache session = app.session.SessionCache.getInstance(context);
        Intent intent = createIntent(context, session.getDefaultUrlKey(session.getSelectedUser()), factory);
        intent.putExtra(EXTRA_PUSH_PAYLOAD, pushPayload);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppInjector.builder()
                .activityListener(new ActivityListener(this))
                .appComponent(getAppComponent())
                .build()
                .inject(this);

        String factoryJson = getIntent().getStringExtra(EXTRA_LOGIN_PERMISSIONS);
        if (!TextUtils.isEmpty(factoryJson)) {
            loginPermissionsFactory = new Gson().fromJson(factoryJson, LoginPermissionsFactory.class);
        }
        pendingIntentHandled = savedInstanceState != null;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        pendingIntentHandled = false;
        if (loginResponse != null) {
            handleIntentExtras();
        }
    }

    /**
     * Asks for the session of the selected user; the answer arrives in onLoginSuccess or
     * onLoginError (cached data first, then the server).
     */
    protected void loadData() {
        if (resourcesPresenter == null) {
            return;
        }
        loading = true;
        resourcesPresenter.attachView(this);
        resourcesPresenter.loadResources(getCurrentUser(), false);
    }

    @Override
    public void onLoginSuccess(LoginResponse response) {
        loading = false;
        if (response == null || isFinishing()) {
            return;
        }
        if (response.getPermissionsFactory() == null && loginPermissionsFactory != null) {
            response.setPermissionsFactory(loginPermissionsFactory);
        }
        // The fallback menus (shown when the session cannot load) come without sign-in options.
        if (response.getLoginPermissions() == null) {
            response.setLoginPermissions(new LoginPermissions());
        }
        loginResponse = response;
        school = response;
        rememberMainMenuType(response.getMainMenuType());
        mUseAutomaticAnonymousLogin = response.getLoginPermissions() != null
                && response.getLoginPermissions().getUseOnlyAnonymousLogin();
        onUserDataLoaded(response);
        handleIntentExtras();
        // The unread total of the conversations is the badge of the CHAT menus.
        if (!chatMenus().isEmpty()) {
            startService(new Intent(this, ConversationIntentService.class));
        }
    }

    private final BroadcastReceiver conversationsReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            int total = intent.getIntExtra(ConversationIntentService.EXTRA_TOTAL_UNREAD, -1);
            if (total < 0) {
                return;
            }
            for (MenuItem chat : chatMenus()) {
                chat.setNumberUnreadItems(total);
                onMenuItemUpdated(chat);
            }
        }
    };

    /**
     * The CHAT menus shown, as tabs or rows or inside a group (the "more" tab).
     */
    private List<MenuItem> chatMenus() {
        List<MenuItem> chats = new ArrayList<>();
        for (MenuItem item : getMenuItemsForTabs()) {
            List<MenuItem> candidates = new ArrayList<>(item.getSubMenus());
            candidates.add(0, item);
            for (MenuItem candidate : candidates) {
                if (MenuItem.CHAT.equals(candidate.getFragmentType())) {
                    chats.add(candidate);
                }
            }
        }
        return chats;
    }

    /**
     * Kept per user, so the screens opened later without the session at hand (push, GPS
     * notification) pick the same main screen.
     */
    private void rememberMainMenuType(String mainMenuType) {
        if (TextUtils.isEmpty(mainMenuType) || getSessionManager().getSelectedUser() == null) {
            return;
        }
        app.session.SessionCache session = getSessionManager();
        session.putString(session.scopedKey(DebugConfig.USER_DATA_PREFS, session.getSelectedUser()),
                DebugConfig.DEFAULT_URL_KEY, mainMenuType);
    }

    /**
     * The presenter reports true when the server's minimum version is above the app's: the update
     * screen replaces the main screen.
     */
    @Override
    public void onLoginStatus(boolean success, String message) {
        if (success) {
            SimpleFragmentActivity.start(this, new Bundle(), DocumentIntents.UPDATE_APP, false);
            finish();
        } else if (!TextUtils.isEmpty(message)) {
            showToast(message);
        }
    }

    /**
     * A failed load still shows the menus that came with the error (cached or default ones).
     */
    @Override
    public void onLoginError(Exception e, LoginResponse response) {
        loading = false;
        if (response != null) {
            onLoginSuccess(response);
        }
        handleError(e);
    }

    @Override
    protected void onDestroy() {
        if (resourcesPresenter != null) {
            resourcesPresenter.attachView(null);
        }
        if (disposables != null) {
            disposables.dispose();
        }
        super.onDestroy();
    }

    /**
     * The extras of a push or of the GPS stack notification, run once the session is known.
     */
    private void handleIntentExtras() {
        if (pendingIntentHandled) {
            return;
        }
        pendingIntentHandled = true;
        Intent intent = getIntent();
        if (intent == null) {
            return;
        }
        if (intent.getBooleanExtra("OPEN_MANAGE_STACK", false)) {
            Bundle bundle = new Bundle();
            if (intent.getExtras() != null && intent.getExtras().get("ENTRANCES") != null) {
                bundle.putParcelable("ENTRANCES", intent.getParcelableExtra("ENTRANCES"));
            }
            ManageEntrancesActivity.start(this, bundle);
            return;
        }
        String payload = intent.getStringExtra(EXTRA_PUSH_PAYLOAD);
        if (intent.getBooleanExtra("IS_PUSH_MESSAGE", false) && !TextUtils.isEmpty(payload)) {
            MenuItem pushItem = parsePushItem(payload);
            if (pushItem != null && pushItem.getFragmentType() != null) {
                MessageUtils.openMenuItem(this, loginResponse, pushItem);
            }
        }
    }

    private MenuItem parsePushItem(String payload) {
        try {
            return new Gson().fromJson(payload, MenuItem.class);
        } catch (RuntimeException e) {
            return null;
        }
    }

    /**
     * The session has loaded. The list screen names this hook onSessionLoaded.
     */
    protected void onUserDataLoaded(LoginResponse response) {
        onSessionLoaded(response);
    }

    protected void onSessionLoaded(LoginResponse response) {
    }

    /**
     * The menus the screen shows. The list screen names this hook getMenuItems.
     */
    protected List<MenuItem> getMenuItemsForTabs() {
        return getMenuItems();
    }

    protected List<MenuItem> getMenuItems() {
        return new ArrayList<>();
    }

    /**
     * A menu's unread count changed: redraws its tab, row or grid cell.
     */
    public void onMenuItemClicked(MenuItem menuItem) {
        updateItemCount(menuItem);
    }

    public void updateItemCount(MenuItem menuItem) {
    }

    /**
     * Entry point for badge changes coming from the screens of the menus: the screen redraws its
     * tab or row, and the sub-menu lists shown (the "more" tab) redraw theirs.
     */
    @Override
    public void onMenuItemUpdated(MenuItem menuItem) {
        if (menuItem == null) {
            return;
        }
        onMenuItemClicked(menuItem);
        for (Fragment fragment : getSupportFragmentManager().getFragments()) {
            if (fragment instanceof MenuUpdateListener && fragment.isAdded()) {
                ((MenuUpdateListener) fragment).onMenuItemUpdated(menuItem);
            }
        }
    }

    public void onFragmentAttached(Fragment fragment) {
    }

    @Override
    public void onAttachFragment(Fragment fragment) {
        super.onAttachFragment(fragment);
        onFragmentAttached(fragment);
    }

    @Override
    public FloatingActionButton getFloatingActionButton(Fragment fragment) {
        return mFab;
    }

    public CompositeDisposable getDisposables() {
        if (disposables == null || disposables.isDisposed()) {
            disposables = new CompositeDisposable();
        }
        return disposables;
    }

    public LoginPermissionsFactory getLoginPermissionsFactory() {
        if (loginResponse != null && loginResponse.getPermissionsFactory() != null) {
            return loginResponse.getPermissionsFactory();
        }
        return loginPermissionsFactory != null ? loginPermissionsFactory : new LoginPermissionsFactory();
    }

    protected User getSessionUser() {
        return getCurrentUser();
    }

    /**
     * Accounts that sign in anonymously manage the users of the device (add user); the others
     * manage their own password. Without a user the default is returned.
     */
    protected boolean isAdmin(boolean defaultValue) {
        User user = getSessionManager().getSelectedUser();
        if (user == null) {
            return defaultValue;
        }
        return user.isAnonymousLogin();
    }

    /**
     * True while an "I'm arriving" notice is being sent (the tracker service runs).
     */
    @SuppressWarnings("deprecation")
    protected boolean isLocalizationPending() {
        ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        if (manager == null || manager.getRunningServices(Integer.MAX_VALUE) == null) {
            return false;
        }
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (GpsTrackerIntentService.class.getName().equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

    public int getAccentColor() {
        return getSecondaryColor();
    }

    /**
     * Toolbar as the action bar, and the collapsed state followed as the app bar scrolls.
     */
    protected void setupAppBar() {
        setSupportActionBar(mToolbar);
        setTitle(getSchoolName());
        if (mAppBarLayout != null) {
            mAppBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
                @Override
                public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                    boolean nowCollapsed = appBarLayout.getTotalScrollRange() > 0
                            && Math.abs(verticalOffset) >= appBarLayout.getTotalScrollRange();
                    if (nowCollapsed != collapsed) {
                        collapsed = nowCollapsed;
                        invalidateOptionsMenu();
                    }
                }
            });
        }
    }

    protected boolean isCollapsed() {
        return collapsed;
    }

    public void setAppBarExpanded(boolean expanded, boolean animate) {
        if (mAppBarLayout != null) {
            mAppBarLayout.setExpanded(expanded, animate);
        }
    }

    /**
     * The school's logo in the collapsing header, under the school's name and colour.
     */
    protected void loadHeaderImage(LoginResponse response, CollapsingToolbarLayout collapsingToolbarLayout, ImageView imageView) {
        if (collapsingToolbarLayout != null) {
            collapsingToolbarLayout.setTitle(getSchoolName());
            collapsingToolbarLayout.setContentScrimColor(getPrimaryColor());
            collapsingToolbarLayout.setStatusBarScrimColor(getStatusBarColor());
        }
        if (imageView == null) {
            return;
        }
        imageView.setBackgroundColor(getPrimaryColor());
        String imageUrl = getAccessToken();
        if (!TextUtils.isEmpty(imageUrl)) {
            imageView.setVisibility(View.VISIBLE);
            Glide.with(this).load(imageUrl).into(imageView);
        }
    }

    /**
     * Asks for confirmation, signs out and restarts at the splash screen.
     */
    protected void logOff() {
        showLogoffDialog();
    }

    protected void onSetupToolbar(Toolbar toolbar, TabLayout tabLayout) {
        restoreToolbar(toolbar, tabLayout);
    }

    protected void onSearchOptionSelected(android.view.MenuItem item, Toolbar toolbar, TabLayout tabLayout, SearchView2 searchView) {
        showSearchView(item, toolbar, tabLayout, searchView);
    }

    @Override
    protected void onPause() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(conversationsReceiver);
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        LocalBroadcastManager.getInstance(this).registerReceiver(conversationsReceiver,
                new IntentFilter(ConversationIntentService.BROADCAST_ACTION));
        if (loginResponse == null && !loading) {
            loadData();
        }
    }
}
