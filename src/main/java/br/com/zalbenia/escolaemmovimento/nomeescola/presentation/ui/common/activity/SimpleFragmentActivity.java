/*
 * Hosts a stack of fragments in one activity. onCreate builds the first fragment from the intent
 * extras and passes it to openFragment, which pushes it on the local fragmentStack and adds it to
 * the fragment manager's back stack under its class name. The top of fragmentStack receives
 * forwarded touches, search queries, activity and permission results, and menu calls. A back press
 * either finishes the activity, shows a confirm dialog, or pops both stacks together through
 * goBack. onResume and onPause attach and detach the activity as the search view's controller, and
 * the searchActive flag set by openSearch and closeSearch can hide filter menu items while a
 * search is open.
 */
package br.com.zalbenia.escolaemmovimento.nomeescola.presentation.ui.common.activity;

import android.app.Activity;
import android.app.ActivityOptions;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.os.Build;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.tabs.TabLayout;

import java.util.Stack;

import br.com.zalbenia.escolaemmovimento.beityaacov.R;
import ui.fragments.BaseFragment;
import app.search.SearchView2;
import navigation.MessageUtils;
import navigation.DocumentIntents;

public class SimpleFragmentActivity extends BaseActivityFragment implements
        SearchView2.SearchViewListener, FragmentManager.OnBackStackChangedListener {


    @BindView(R.id.app_bar_layout)
    public AppBarLayout mAppBarLayout;

    @BindView(R.id.main_fab)
    public FloatingActionButton mFab;

    @BindView(R.id.toolbar)
    public Toolbar mToolbar;

    private String title;
    /**
     * Holds the fragments pushed by openFragment. goBack pops it only when the manager's back
     * stack is also non-empty. It is created in onCreate, so it is null until then.
     */
    private Stack<BaseFragment> fragmentStack;

    /**
     * Stays false unless the intent carries EXTRA_HIDE_FAB. onCreate sets it to true when the
     * intent has no extras.
     */
    private Boolean hideFab = false;
    private String fragmentTag;
    /**
     * Read from EXTRA_IS_MAIN_ACTIVITY in onCreate, and left unassigned when there are no extras.
     */
    private Boolean isMainActivity;


    /**
     * True between openSearch and closeSearch, but each of them only changes it when an action bar
     * exists.
     */
    private Boolean searchActive;

    // ----------------------------------------------------------------------
    // Helper methods
    // ----------------------------------------------------------------------

    /**
     * Returns the fragment at the top of the stack
     *
     * @return The fragment at the top of the stack
     */
    private BaseFragment currentFragment() {
        // Returns null on an empty stack, so every caller checks for null before forwarding to the
        // fragment.
        return fragmentStack.size() > 0 ? fragmentStack.peek() : null;
    }

    /**
     * Goes back to the previous activity
     */
    private void goBack() {
        BaseFragment fragment = currentFragment();
        if (fragment != null) {
            // The fragment being left is refreshed before it is popped.
            fragment.onRefresh();
        }
        // The local stack is popped only when the manager also has an entry, which keeps both
        // stacks in step. super.onBackPressed then pops that entry, or finishes the activity when
        // none is left.
        if (getSupportFragmentManager().getBackStackEntryCount() > 0 && fragmentStack.size() > 0) {
            fragmentStack.pop();
        }
        // Calls the superclass directly rather than this class's onBackPressed, so confirming the
        // dialog cannot reopen it.
        super.onBackPressed();
    }

    /**
     * Sets the visibility of the specific menu item
     *
     * @param menu    The menu list
     * @param itemId  The menu item id
     * @param visible Visibility of the item
     */
    private void setMenuItemVisible(final Menu menu, final int itemId, final boolean visible) {
        if (menu.findItem(itemId) != null) {
            menu.findItem(itemId).setVisible(visible);
        }
    }

    /**
     * Shows a cancel dialog. If the user confirms, the call is
     * passed to the goBack method.
     *
     * @return True if the dialog was shown, false if not
     */
    private boolean showCancelDialog() {

        final BaseFragment fragment = currentFragment();

        // The dialog is shown only for a cancelable fragment with a positive request code.
        // Confirming calls goBack and dismissing does nothing. Returning true stops onBackPressed
        // from also going back.
        if (fragment != null && fragment.isCancelable() && fragment.getRequestCode() > 0) {
            showConfirmDialog(fragment.getRequestCode(), new View.OnClickListener() {
                @Override
                public void onClick(final View view) {
                    goBack();
                }
            }, new View.OnClickListener() {
                @Override
                public void onClick(final View view) {
                    // Dismiss
                }
            });
            return true;
        }

        return false;
    }

    // ----------------------------------------------------------------------
    // Public methods
    // ----------------------------------------------------------------------

    /**
     * Starts the activity, passing extras bundle
     *
     * @param activity The calling activity
     * @param extras   The extras where the action must be passed
     */
    public static void start(
            final Activity activity,
            Bundle extras,
            final String menuTag,
            boolean showAnimatedTransition) {

        // Extras are copied first, then the tag and transition flag are put, so those two values
        // override any same keys already in extras.
        final Intent intent = new Intent(activity, SimpleFragmentActivity.class);
        intent.putExtras(extras);
        intent.putExtra("EXTRA_FRAGMENT_TAG", menuTag);
        intent.putExtra("EXTRA_SHOW_ANIMATED_TRANSITION", showAnimatedTransition);

        // The scene transition is used only when requested and on Lollipop or later; otherwise a
        // plain start is used.
        if (showAnimatedTransition && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            activity.startActivity(intent, ActivityOptions.makeSceneTransitionAnimation(activity).toBundle());
        } else {
            activity.startActivity(intent);
        }
    }



    @Override
    protected void closeSearch(Toolbar toolbar, TabLayout tabLayout) {
        super.closeSearch(toolbar, tabLayout);
        // Restores the up and home buttons that openSearch hid. searchActive is cleared only
        // inside this check.
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeButtonEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            searchActive = false;
        }
    }


    /**
     * Called whenever the back stack changes
     *
     */
    @Override
    public void onBackStackChanged() {

        // With an empty back stack there is no entry to take a title from.
        if (getSupportFragmentManager().getBackStackEntryCount() == 0) {
            return;
        }

        // The top entry's name is the tag passed to addToBackStack, which addFragment sets equal
        // to the fragment tag, so findFragmentByTag returns that same fragment; the cast below
        // expects a BaseFragment.
        String tag = getSupportFragmentManager().getBackStackEntryAt((getSupportFragmentManager().getBackStackEntryCount() - 1)).getName();


        Fragment fragment = getSupportFragmentManager().findFragmentByTag(tag);

        if (fragment != null) {
            setTitle(((BaseFragment) fragment).getScreenTitle());
        }



    }

    @Override
    protected void openSearch(MenuItem item,
            Toolbar toolbar,
            TabLayout tabLayout,
            SearchView2 searchView) {
        super.openSearch(item, toolbar, tabLayout, searchView);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(false);
            getSupportActionBar().setHomeButtonEnabled(false);
            getSupportActionBar().setDisplayShowHomeEnabled(false);
            searchActive = true;
        }
    }


    @Override
    protected void addFragment(
            Fragment fragment, int fragmentContainer,
            String tag) {

        // Uses add rather than replace, so earlier fragments stay in the container. The back-stack
        // name equals the tag, which onBackStackChanged depends on.
        getSupportFragmentManager().beginTransaction()
            .add(fragmentContainer, fragment, tag)
            .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
            .addToBackStack(tag)
            .commit();

    }

    // ----------------------------------------------------------------------
    // SearchViewListener interface method implementation
    // ----------------------------------------------------------------------

    @Override
    public void onBackClick() {
        if (fragmentStack.size() > 0) {
            BaseFragment fragment = fragmentStack.peek();
            // Sends an empty query before closing so the fragment drops its filter. No TabLayout
            // is passed.
            fragment.onSearch("");
            closeSearch(mToolbar, null);
        }
    }

    @Override
    public void openFragment(final BaseFragment fragment, final String menuTag) {
        if (fragment != null) {
            // Pushed before the transaction, so currentFragment already returns it when the add
            // commits. The manager tag is the class name.
            fragmentStack.push(fragment);
            setTitle(menuTag);
            fragment.setScreenTitle(menuTag);
            fragment.setScrollable(true);


            addFragment(fragment, R.id.main_activity_fragment_container, fragment.getClass().getName());

        }
    }

    // ----------------------------------------------------------------------
    // Activity life cycle
    // ----------------------------------------------------------------------

    @Override
    public boolean dispatchTouchEvent(final MotionEvent event) {
        // The fragment sees every touch first but cannot consume it, because the superclass
        // dispatch always runs.
        if (currentFragment() != null) {
            currentFragment().onMotionEvent(event);
        }
        return super.dispatchTouchEvent(event);
    }

    /**
     * Called when the user types something in the search bar.
     * It must be sent to the fragment at the top of the stack.
     *
     * @param query The text entered by the user
     */
    @Override
    public void onQueryChanged(String query) {
        if (fragmentStack.size() > 0) {
            BaseFragment fragment = fragmentStack.peek();

            fragment.onSearch(query);
        }
    }

    @Override
    protected void onActivityResult(
            final int requestCode,
            final int resultCode,
            final Intent data) {

        super.onActivityResult(requestCode, resultCode, data);

        if (currentFragment() != null) {
            currentFragment().onActivityResult(requestCode, resultCode, data);
        }

    }
    // ----------------------------------------------------------------------
    // Activity lifecycle
    // ----------------------------------------------------------------------
    @Override
    public void onBackPressed() {

        // An interactive top fragment finishes the activity outright, skipping the dialog, the
        // refresh and the stack pop.
        if (currentFragment() != null	&& currentFragment().isInteractive()) {
            finish();
            return;
        }

        // goBack runs only when no confirm dialog was shown.
        if (!showCancelDialog()) {
            goBack();
        }
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Defaults to false when the extra is absent.
        boolean showAnimatedTransition = getIntent().getBooleanExtra("EXTRA_SHOW_ANIMATED_TRANSITION", false);

        if (showAnimatedTransition) {
            setupTransitions();
        }

        // The layout must be set before ButterKnife.bind, which looks up the bound ids in it.
        setContentView(R.layout.fragment_container_activity);
        ButterKnife.bind(this);
        getComponent().inject(this);

        fragmentStack = new Stack<>();
        searchActive = false;

        Intent intent = getIntent();
        if (intent != null && getIntent().getExtras() != null) {
            hideFab = getIntent().getExtras().getBoolean("EXTRA_HIDE_FAB", false);
            fragmentTag = getIntent().getExtras().getString("EXTRA_FRAGMENT_TAG", "");
            isMainActivity = getIntent().getExtras().getBoolean("EXTRA_IS_MAIN_ACTIVITY", false);
        } else {
            // Without extras, the FAB is hidden and the tag is empty.
            hideFab = true;
            fragmentTag = "";
        }

        mFab.setBackgroundTintList(ColorStateList.valueOf(getSecondaryColor()));

        final Bundle extras = getIntent().getExtras();
        // extras may be null here and is passed on as is.
        BaseFragment fragment = DocumentIntents.createFragment(extras, fragmentTag);

        // Without a fragment, the activity stays empty, with no toolbar setup and no back-stack
        // listener.
        if (fragment == null) {
            return;
        }

        // Only fragments that can go back get their screen title in the toolbar; otherwise the
        // title is empty.
        title = fragment.canGoBack() ? fragment.getScreenTitle() : "";
        setupToolbar(title, mToolbar, showAnimatedTransition);

        openFragment(fragment, title);
        // Registered after the first openFragment call, so later back-stack changes retitle the
        // activity from the top fragment.
        getSupportFragmentManager().addOnBackStackChangedListener(this);


        // For the main activity, the up button is hidden and the school name overrides the title
        // set by openFragment.
        if (isMainActivity && getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(false);
            getSupportActionBar().setHomeButtonEnabled(false);
            title = getSchoolName();
            setTitle(title);
        }

    }

    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {

        // A touch-enabled fragment builds its own menu; otherwise the shared menu_main is
        // inflated.
        if (null != currentFragment() && currentFragment().isTouchEnabled()) {
            currentFragment().onCreateOptionsMenu(menu, getMenuInflater());
        } else {
            getMenuInflater().inflate(R.menu.menu_main, menu);
        }

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {

        if (currentFragment() == null) {
            return super.onOptionsItemSelected(item);
        }

        // The fragment is told of every selected item first. The activity then handles the shared
        // ids, and every path returns the superclass result.
        currentFragment().onOptionSelected(item);
        br.com.zalbenia.escolaemmovimento.nomeescola.presentation.models.resources.MenuItem menuItem;
        switch (item.getItemId()) {


            case R.id.action_config:
                // Each shared action builds a MenuItem with a fixed key and hands it to
                // MessageUtils.openMenuItem.
                menuItem = new br.com.zalbenia.escolaemmovimento.nomeescola.presentation.models.resources.MenuItem("CONFIGURACAO");
                MessageUtils.openMenuItem(this, null, menuItem);
                break;

            case R.id.action_logoff:
                this.showLogoffDialog();
                break;

            case R.id.action_search:
                // Opens the search in the toolbar with no TabLayout.
                openSearch(item, mToolbar, null, getSearchView());
                break;

            case R.id.action_change_password:
                menuItem = new br.com.zalbenia.escolaemmovimento.nomeescola.presentation.models.resources.MenuItem("ALTERAR_SENHA");
                MessageUtils.openMenuItem(this, null, menuItem);
                break;

            case R.id.action_add_user:
                menuItem = new br.com.zalbenia.escolaemmovimento.nomeescola.presentation.models.resources.MenuItem("CADASTRAR_USUARIO");
                MessageUtils.openMenuItem(this, null, menuItem);
                break;

            case R.id.action_user_profile:
                menuItem = new br.com.zalbenia.escolaemmovimento.nomeescola.presentation.models.resources.MenuItem("MEU_PERFIL");
                MessageUtils.openMenuItem(this, null, menuItem);
                break;

            default:
                break;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {

        // Detaches the activity from the search view while paused; onResume attaches it again.
        getSearchView().setViewController(null);
        super.onPause();
    }

    /**
     * Called when the menu options should be updated/
     * Checks the features set in the fragment at the top of the stack.
     *
     * @param menu The menu list
     * @return The result of the superclass call
     */
    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {

        if (menu != null) {

            BaseFragment fragment = currentFragment();

            if (fragment == null) {
                return super.onPrepareOptionsMenu(menu);
            }

            // For fragments without touch enabled, four filter items follow the fragment's flags
            // and are hidden while a search is active. For example, isEmbedded true with
            // searchActive false shows action_filter_calendar. action_custom is always hidden.
            if (!fragment.isTouchEnabled()) {
                setMenuItemVisible(menu,
                        R.id.action_search,
                        fragment.isShowsProgress() && !searchActive);

                setMenuItemVisible(menu,
                        R.id.action_filter_calendar,
                        fragment.isEmbedded() && !searchActive);

                setMenuItemVisible(menu,
                        R.id.action_filter_support,
                        fragment.isAllowsBack() && !searchActive);


                setMenuItemVisible(menu,
                        R.id.action_filter_students,
                        fragment.isFinishOnBack() && !searchActive);

                menu.findItem(R.id.action_custom)
                        .setVisible(false);
            } else {
                // A touch-enabled fragment updates the menu itself.
                fragment.onPrepareOptionsMenu(menu);
            }

        }
        return super.onPrepareOptionsMenu(menu);
    }

    /**
     * Forward the call to the fragment at the top of the stack
     */
    @Override
    public void onRequestPermissionsResult(
            final int requestCode,
            final String[] permissions,
            final int[] grantResults) {

        // The superclass handles the result first, then the top fragment gets it.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (currentFragment() != null) {
            currentFragment().onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        getSearchView().setViewController(this);
    }

    @Override
    public FloatingActionButton getFloatingActionButton(Fragment fragment) {


        // Callers get null when the FAB is hidden and must handle that case.
        if (hideFab) { return null; }


        return mFab;
    }


}
