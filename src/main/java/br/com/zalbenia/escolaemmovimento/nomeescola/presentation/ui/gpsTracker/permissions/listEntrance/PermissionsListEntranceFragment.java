/*
 * A screen that lists entrance permissions for the GPS tracker. It lets the user refresh them by
 * swipe or menu, and opens a details screen for a tapped row. onCreateView binds views, injects
 * the presenters through Dagger, wires the RecyclerView to the injected adapter, and attaches this
 * fragment as view to both presenters. It then seeds the GpsPermissionsPresenter with the list and
 * timestamp passed in the activity's intent. The presenter drives the screen back through
 * setLoading, onDataSetChanged, setEmptyViewVisible, onError and openDetails. onResume refreshes
 * only when the seeded data is more than five seconds old.
 */
package br.com.zalbenia.escolaemmovimento.nomeescola.presentation.ui.gpsTracker.permissions.listEntrance;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import br.com.zalbenia.escolaemmovimento.beityaacov.R;
import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.models.gpsTracker.GpsUserPermission;
import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.ui.gpsTracker.permissions.addImage.AddPermissionProfilePicFragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import di.DaggerPermissionsComponent;
import di.FragmentModule;

import ui.fragments.BaseFragment;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import listeners.ItemClickListener;

import app.presentation.menu.ActivityListener;
import app.presentation.menu.ClientSelectionListener;
import app.presentation.menu.ResourcesPresenter;

import org.parceler.Parcels;

import permissions.GpsPermissionsPresenter;
import permissions.GpsPermissionsView;

import login.LoginResponse;

import navigation.MessageUtils;

public final class PermissionsListEntranceFragment extends BaseFragment implements GpsPermissionsView, ItemClickListener, SwipeRefreshLayout.OnRefreshListener, ClientSelectionListener {
    /**
     * Companion.newInstance is the factory for this screen. It takes no arguments, because the
     * data arrives through the activity intent instead of fragment arguments.
     */
    public static final PermissionsListEntranceFragment.Companion Companion = new PermissionsListEntranceFragment.Companion((DefaultConstructorMarker)null);
    public GpsPermissionsPresenter mPresenter;
    public PermissionsListEntranceAdapter mAdapter;
    public ResourcesPresenter mResourcesPresenter;
    @BindView(R.id.recycler_view)
    public RecyclerView mRecyclerView;
    @BindView(R.id.entrance_permission_no_data)
    public View mNoDataView;
    @BindView(R.id.entrance_permission_swipe_to_refresh)
    public SwipeRefreshLayout mSwipeRefreshLayout;
    /**
     * Set from the login resources in onLoginSuccess. It is false when no general permissions come
     * back.
     */
    private boolean canAddAuthorization;
    /**
     * Emptied in onDestroyView.
     */
    public Map<Integer, View> viewCache;
    private Unbinder unbinder;

    /**
     * Milliseconds read from the intent extra PERMISSIONS_LAST_UPDATE. onResume compares it
     * against the current time.
     */
    private Long lastUpdate;

    public PermissionsListEntranceFragment() {
        this.viewCache = (Map) (new LinkedHashMap());
    }

    private final void setupRecyclerView() {
        RecyclerView recyclerView = this.getMRecyclerView();
        Context context = this.getContext();
        // 1 is the vertical orientation, and false keeps the normal item order.
        recyclerView.setLayoutManager((RecyclerView.LayoutManager) (new LinearLayoutManager(context, 1, false)));
        recyclerView = this.getMRecyclerView();
        PermissionsListEntranceAdapter adapter = this.getMAdapter();
        // getMAdapter throws if injection has not run, so this must come after injectDependencies.
        recyclerView.setAdapter(adapter);
    }

    private final void injectDependencies() {
        DaggerPermissionsComponent.Builder builder = DaggerPermissionsComponent.builder().toolbarHost(this.getToolbarHost());
        FragmentActivity activity = this.getActivity();
        Context context = this.getContext();
        Intrinsics.checkNotNull(context);
        // Injection fills mPresenter, mAdapter and mResourcesPresenter. Every getter for those
        // fields depends on this having run.
        builder.activityListener(new ActivityListener(activity)).fragmentModule(new FragmentModule(this, context)).build().inject(this);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        Intrinsics.checkNotNullParameter(menu, "menu");
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.refresh_view, menu);
        // The refresh handler is attached to whatever item sits at index 0 once refresh_view is
        // inflated into the menu.
        MenuItem refreshItem = menu.getItem(0);
        if (refreshItem != null) {
            PermissionsListEntranceFragment fragment = this;
            // The handler returns true, so the tap counts as consumed.
            refreshItem.setOnMenuItemClickListener(it -> onMenuRefreshClick(fragment, it));
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        super.onCreateView(inflater, container, savedInstanceState);
        View fragmentView = inflater.inflate(R.layout.permission_list, container, false);
        // Views are bound before injection and setup, because setupRecyclerView and the presenters
        // reach the bound fields through their getters.
        this.unbinder = ButterKnife.bind(this, fragmentView);
        this.injectDependencies();
        this.setupRecyclerView();
        this.getMResourcesPresenter().attachView((ClientSelectionListener) this);

        this.getMPresenter().attachView((GpsPermissionsView) this);

        Activity activity = getActivity();
        Intent intent = activity != null ? activity.getIntent() : null;
        if (intent != null) {
            // A missing extra yields 0, which makes onResume see the data as old and refresh it.
            lastUpdate = intent.getLongExtra("PERMISSIONS_LAST_UPDATE", 0L);
        } else {
            lastUpdate = null;
        }

        Parcelable permissionsExtra = intent != null ? intent.getParcelableExtra("PERMISSIONS_LIST") : null;
        final List<GpsUserPermission> permissions = Parcels.unwrap(permissionsExtra);
        // The check throws if unwrapping yields null, so the intent must carry a PERMISSIONS_LIST
        // extra.
        Intrinsics.checkNotNullExpressionValue(permissions, "unwrap<List<GpsUserPermi\u2026agment.PERMISSIONS_LIST))");
        this.getMPresenter().setPermissions(permissions);

        this.setHasOptionsMenu(true);
        this.getMSwipeRefreshLayout().setOnRefreshListener(this);
        // The answer comes back through onLoginSuccess or onLoginError.
        this.getMResourcesPresenter().loadResources(this.getCurrentUser(), false);
        return fragmentView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        this.clearViewCache();
    }

    public void clearViewCache() {
        this.viewCache.clear();
    }

    public final PermissionsListEntranceAdapter getMAdapter() {
        PermissionsListEntranceAdapter adapter = this.mAdapter;
        if (adapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mAdapter");
        }

        return adapter;
    }

    public final View getMNoDataView() {
        View noDataView = this.mNoDataView;
        if (noDataView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mNoDataView");
        }

        return noDataView;
    }

    public final GpsPermissionsPresenter getMPresenter() {
        GpsPermissionsPresenter presenter = this.mPresenter;
        if (presenter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mPresenter");
        }

        return presenter;
    }

    public final RecyclerView getMRecyclerView() {
        RecyclerView recyclerView = this.mRecyclerView;
        if (recyclerView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mRecyclerView");
        }

        return recyclerView;
    }

    public final ResourcesPresenter getMResourcesPresenter() {
        ResourcesPresenter resourcesPresenter = this.mResourcesPresenter;
        if (resourcesPresenter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mResourcesPresenter");
        }

        return resourcesPresenter;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pausing hides the search message and stops the presenter. onResume attaches the view
        // again, so updates resume there.
        this.showProgress(false);
        this.getMPresenter().stop();
    }

    public final SwipeRefreshLayout getMSwipeRefreshLayout() {
        SwipeRefreshLayout swipeRefreshLayout = this.mSwipeRefreshLayout;
        if (swipeRefreshLayout == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mSwipeRefreshLayout");
        }

        return swipeRefreshLayout;
    }

    @Override
    public void onLoginSuccess(LoginResponse resources) {
        Intrinsics.checkNotNullParameter(resources, "resources");
        boolean canAdd;
        if (resources.getGeneralPermissions() != null) {
            // If canAddAthorization itself comes back null, the check on the next line throws
            // before the value is unboxed.
            Boolean canAddValue = resources.getGeneralPermissions().getCanAddAthorization();
            Intrinsics.checkNotNullExpressionValue(canAddValue, "resources.generalPermissions.canAddAthorization");
            canAdd = canAddValue;
        } else {
            canAdd = false;
        }

        this.canAddAuthorization = canAdd;
    }

    @Override
    public void onLoginError(Exception e, LoginResponse resources) {
        Intrinsics.checkNotNullParameter(e, "e");
        Intrinsics.checkNotNullParameter(resources, "resources");
    }

    @Override
    public void onResume() {
        super.onResume();
        this.getMPresenter().attachView((GpsPermissionsView) this);

        // Example: data stamped 2000 ms ago is kept as is, while a stamp of 0 gives a huge
        // difference and triggers refresh().
        long difference = System.currentTimeMillis() - lastUpdate;
        if (difference > 5000) {
            this.getMPresenter().refresh();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Loading is reported as on from start to stop, paired with onStop below.
        actionListener.onDataLoading(true);
    }

    /**
     * Shows or hides the search progress message that setLoading opens.
     */
    private void showProgress(boolean show) {
        showMessageResource(show, false, R.string.gps_permission_search);
    }

    /**
     * Static so the menu lambda passes in the fragment explicitly. Refresh goes to the presenter,
     * which reports progress back through setLoading.
     */
    private static final boolean onMenuRefreshClick(PermissionsListEntranceFragment fragment, MenuItem menuItem) {
        Intrinsics.checkNotNullParameter(fragment, "this$0");
        Intrinsics.checkNotNullParameter(menuItem, "menuItem");
        fragment.getMPresenter().refresh();
        return true;
    }

    @Override
    public void onStop() {
        super.onStop();
        actionListener.onDataLoading(false);
    }

    @Override
    public void onRefresh() {
        this.getMPresenter().refresh();
        // The spinner is forced on right away after asking for a refresh. setLoading turns it off
        // again once the presenter reports that loading is done.
        this.getMSwipeRefreshLayout().setRefreshing(true);
    }

    @Override
    public void setLoading(boolean showLoading) {
        this.getMSwipeRefreshLayout().setRefreshing(showLoading);
        // This is the same search message that showProgress hides on pause.
        this.showMessageResource(showLoading, false, R.string.gps_permission_search);
    }

    @Override
    public void onDataSetChanged() {
        // The adapter reads through the presenter, so this redraw is how its new data reaches the
        // rows.
        this.getMAdapter().notifyDataSetChanged();
    }

    @Override
    public void onItemClick(View view, int position) {
        // Only the position is passed on. The presenter resolves the item and answers through
        // openDetails.
        this.getMPresenter().selectItem(position);
    }

    @Override
    public void setEmptyViewVisible(boolean visible) {
        View noDataView;
        int visibility;
        if (visible) {
            noDataView = this.getMNoDataView();
            // 0 is View.VISIBLE and 8 is View.GONE, so the hidden empty view takes no space.
            visibility = 0;
        } else {
            noDataView = this.getMNoDataView();
            visibility = 8;
        }

        noDataView.setVisibility(visibility);
    }

    @Override
    public void onError(Exception exception) {
        Intrinsics.checkNotNullParameter(exception, "exception");
        actionListener.showError(exception);
    }

    @Override
    public void onLoginStatus(boolean showLoading, String urlDownload) {
        Intrinsics.checkNotNullParameter(urlDownload, "urlDownload");
    }

    @Override
    public void openDetails(GpsUserPermission user) {
        Intrinsics.checkNotNullParameter(user, "user");
        br.com.zalbenia.escolaemmovimento.nomeescola.presentation.models.resources.MenuItem menuItem =
                new br.com.zalbenia.escolaemmovimento.nomeescola.presentation.models.resources.MenuItem("PERMISSIONS_DETAILS");
        // The details screen opens under the menu key PERMISSIONS_DETAILS, with the selected
        // permission handed to its factory.
        MessageUtils.openFragment(this.getActivity(), menuItem, AddPermissionProfilePicFragment.factory.create(user, true), Boolean.FALSE);
    }

    public static final class Companion {
        private Companion() {
        }

        public final PermissionsListEntranceFragment newInstance() {
            return new PermissionsListEntranceFragment();
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
