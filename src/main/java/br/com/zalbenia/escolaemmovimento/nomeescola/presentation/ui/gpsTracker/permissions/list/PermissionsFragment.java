/*
 * Screen listing GPS tracker permissions, acting as the view for two presenters.
 * PermissionsPresenter supplies the list, loading state, errors and details navigation, while
 * ResourcesPresenter reports the login resources that decide whether an add button appears.
 * onCreateView binds views, injects the presenters and adapter, sets up the list and starts the
 * resources load; onResume attaches the permissions presenter and loads the list, and onPause
 * stops it. canAddAuthorization is the state shared between the resources callback and the options
 * menu, which is rebuilt when it changes. Taps on rows and on the add item open other fragments
 * through MessageUtils.
 */
package br.com.zalbenia.escolaemmovimento.nomeescola.presentation.ui.gpsTracker.permissions.list;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import br.com.zalbenia.escolaemmovimento.beityaacov.R;
import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.models.gpsTracker.GpsUserPermission;
import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.models.resources.MenuItem;
import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.ui.gpsTracker.permissions.addImage.AddPermissionProfilePicFragment;
import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.ui.gpsTracker.permissions.newPermission.NewPermissionFragment;

import app.presentation.menu.ActivityListener;
import app.presentation.menu.ClientSelectionListener;
import app.presentation.menu.ResourcesPresenter;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import di.DaggerPermissionsComponent;
import di.PermissionsModule;

import java.util.LinkedHashMap;
import java.util.Map;

import javax.inject.Inject;

import login.LoginResponse;

import permissions.PermissionsPresenter;
import permissions.PermissionsView;

import ui.fragments.BaseFragment;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import listeners.ItemClickListener;

import navigation.MessageUtils;

public final class PermissionsFragment extends BaseFragment implements PermissionsView, ItemClickListener, SwipeRefreshLayout.OnRefreshListener, ClientSelectionListener {

    /**
     * Entry point for making instances; create takes no arguments, so the fragment is built
     * without a bundle.
     */
    public static final Factory factory = new Factory(null);
    private Unbinder unbinder;

    /**
     * False until onLoginSuccess reports permission, so a menu built before that has no add item.
     */
    private boolean canAddAuthorization;

    @Inject
    public PermissionsPresenter presenter;

    @Inject
    public ResourcesPresenter resourcesPresenter;

    @Inject
    public PermissionsAdapter adapter;

    public Map<Integer, View> viewCache = new LinkedHashMap();

    @BindView(R.id.recycler_view)
    public RecyclerView mRecyclerView;

    @BindView(R.id.entrance_permission_no_data)
    public View mNoDataView;

    @BindView(R.id.entrance_permission_swipe_to_refresh)
    public SwipeRefreshLayout mSwipeRefreshLayout;

    private final void setupRecyclerView() {
        // Orientation 1 is vertical, and false keeps the order unreversed. The adapter must
        // already be injected, which onCreateView ensures by injecting first.
        getRecyclerView().setLayoutManager(new LinearLayoutManager(getContext(), 1, false));
        getRecyclerView().setAdapter(getAdapter());
    }

    private final void injectDependencies() {
        // Builds the component from the toolbar host, an ActivityListener over the current
        // activity and a module holding this fragment as view plus its context, then fills the
        // @Inject fields.
        DaggerPermissionsComponent.Builder toolbarHost = DaggerPermissionsComponent.builder().toolbarHost(getToolbarHost());
        FragmentActivity activity = getActivity();
        DaggerPermissionsComponent.Builder activityModule = toolbarHost.activityModule(new ActivityListener(activity));
        Context context = getContext();
        // Throws if the fragment has no context, since the module needs a non-null one.
        Intrinsics.checkNotNull(context);
        activityModule.permissionsModule(new PermissionsModule(this, context)).build().inject(this);
    }

    @Override
    public void onLoginStatus(boolean isFileTemp, String urlDownload) {
        // Only checks its argument; login status needs no action on this screen.
        Intrinsics.checkNotNullParameter(urlDownload, "urlDownload");
    }

    @Override
    public void onLoginSuccess(LoginResponse resources) {
        Intrinsics.checkNotNullParameter(resources, "resources");

        // Starts false, so a response without general permissions hides the add item.
        Boolean canAddAth = false;
        if (resources.getGeneralPermissions() != null)
            canAddAth = resources.getGeneralPermissions().getCanAddAthorization();

        this.canAddAuthorization = canAddAth;
        // The answer comes after the menu was built, so it is built again with the "+" item.
        if (getActivity() != null) {
            getActivity().invalidateOptionsMenu();
        }
    }

    @Override
    public void onLoginError(Exception e, LoginResponse resources) {
        Intrinsics.checkNotNullParameter(e, "e");
        Intrinsics.checkNotNullParameter(resources, "resources");
    }

    @Override
    public void onDataChanged() {
        // The adapter reads straight from the presenter, so a full refresh is enough to show the
        // new data.
        getAdapter().notifyDataSetChanged();
    }

    @Override
    public void onError(Exception exception) {
        Intrinsics.checkNotNullParameter(exception, "exception");
        actionListener.showError(exception);
    }

    /**
     * Visibility 0 is VISIBLE and 8 is GONE, so true shows the empty-state view and false removes
     * it from layout.
     */
    @Override
    public void setNoDataVisible(boolean noData) {
        (noData ? getNoDataView() : getNoDataView()).setVisibility(noData ? 0 : 8);
    }

    @Override
    public void showLoading(boolean show) {
        // Drives both the pull-to-refresh spinner and a search message, so the presenter's loading
        // state and the swipe gesture share one indicator.
        getSwipeRefreshLayout().setRefreshing(show);
        showMessageResource(show, false, R.string.gps_permission_search);
    }

    @Override
    public void showPermissionDetails(GpsUserPermission user) {
        Intrinsics.checkNotNullParameter(user, "user");
        // Opens AddPermissionProfilePicFragment for the given permission, tagged with the
        // PERMISSIONS_DETAILS menu item.
        MessageUtils.openFragment(
                getActivity(),
                new MenuItem("PERMISSIONS_DETAILS"),
                AddPermissionProfilePicFragment.factory.create(user, false),
                false
        );
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        Intrinsics.checkNotNullParameter(menu, "menu");
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        super.onCreateOptionsMenu(menu, inflater);
        // Runs each time the menu is built, including after invalidateOptionsMenu, so the add item
        // appears only once permission is known. Flag 2 always shows it in the action bar rather
        // than in the overflow.
        if (this.canAddAuthorization) {
            menu.add(0, R.id.action_bar_clean_edit_text_button, 0, "Adicionar Autorização");
            menu.findItem(R.id.action_bar_clean_edit_text_button).setIcon(R.drawable.ic_add);
            menu.findItem(R.id.action_bar_clean_edit_text_button).setShowAsActionFlags(2);
        }
    }

    @Override
    public boolean onOptionsItemSelected(android.view.MenuItem item) {
        Intrinsics.checkNotNullParameter(item, "item");
        boolean itemSelected = false;
        // Matches the id added in onCreateOptionsMenu; other items return false so they go on to
        // normal handling.
        if (item.getItemId() == R.id.action_bar_clean_edit_text_button) {
            MessageUtils.openFragment(getActivity(), new MenuItem("NEW_PERMISSION"), NewPermissionFragment.factory.create(), false);
            itemSelected = true;
        }
        return itemSelected;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        // Order matters: views must be bound before setupRecyclerView and the swipe listener use
        // them, and injection must come before the adapter and presenters are read. The resources
        // load starts last, once the fragment is attached as that presenter's view.
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.permission_list, container, false);
        unbinder = ButterKnife.bind(this, view);
        injectDependencies();
        setupRecyclerView();
        setHasOptionsMenu(true);
        getSwipeRefreshLayout().setOnRefreshListener(this);
        getResourcesPresenter().attachView(this);
        getResourcesPresenter().loadResources(getCurrentUser(), false);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Empties viewCache together with the view.
        clearViewCache();
    }

    public void clearViewCache() {
        viewCache.clear();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The permissions presenter is attached on every resume and stopped on every pause, so the
        // list reloads each time the screen returns.
        actionListener.onDataLoading(true);
        getPresenter().attachView(this);
        getPresenter().loadPermissions();
    }

    @Override
    public void onPause() {
        super.onPause();
        // onDataLoading(false) and setLoading(false) end any loading state the resume started
        // before the presenter is stopped.
        actionListener.onDataLoading(false);
        setLoading(false);
        getPresenter().stop();
    }

    /**
     * Like the other getters, returns the injected or bound field or throws an
     * uninitialized-property exception; the message names mPresenter rather than the field's own
     * name.
     */
    public final PermissionsPresenter getPresenter() {
        PermissionsPresenter permissionsPresenter = presenter;
        if (permissionsPresenter != null)
            return permissionsPresenter;
        Intrinsics.throwUninitializedPropertyAccessException("mPresenter");
        return null;
    }

    public final ResourcesPresenter getResourcesPresenter() {
        ResourcesPresenter resourcesPresenter2 = resourcesPresenter;
        if (resourcesPresenter2 != null)
            return resourcesPresenter2;
        Intrinsics.throwUninitializedPropertyAccessException("mResourcesPresenter");
        return null;
    }

    public final PermissionsAdapter getAdapter() {
        PermissionsAdapter permissionsAdapter = adapter;
        if (permissionsAdapter != null)
            return permissionsAdapter;
        Intrinsics.throwUninitializedPropertyAccessException("mAdapter");
        return null;
    }

    public final RecyclerView getRecyclerView() {
        RecyclerView recyclerView = mRecyclerView;
        if (recyclerView != null)
            return recyclerView;
        Intrinsics.throwUninitializedPropertyAccessException("mRecyclerView");
        return null;
    }

    public final View getNoDataView() {
        View view = mNoDataView;
        if (view != null)
            return view;
        Intrinsics.throwUninitializedPropertyAccessException("mNoDataView");
        return null;
    }

    public final SwipeRefreshLayout getSwipeRefreshLayout() {
        SwipeRefreshLayout swipeRefreshLayout = mSwipeRefreshLayout;
        if (swipeRefreshLayout != null)
            return swipeRefreshLayout;
        Intrinsics.throwUninitializedPropertyAccessException("mSwipeRefreshLayout");
        return null;
    }

    @Override
    public void onRefresh() {
        // Reloads through the presenter and keeps the spinner on; showLoading is the path that can
        // turn it off.
        getPresenter().loadPermissions();
        getSwipeRefreshLayout().setRefreshing(true);
    }

    @Override
    public void onItemClick(View view, int position) {
        // Only the position goes to the presenter, which holds the items and decides what
        // selecting one does.
        getPresenter().onItemSelected(position);
    }

    /**
     * The public constructor ignores its marker argument and delegates to the private one.
     */
    public static final class Factory {

        private Factory() {
        }

        public Factory(DefaultConstructorMarker marker) {
            this();
        }

        public final PermissionsFragment create() {
            return new PermissionsFragment();
        }

    }
}
