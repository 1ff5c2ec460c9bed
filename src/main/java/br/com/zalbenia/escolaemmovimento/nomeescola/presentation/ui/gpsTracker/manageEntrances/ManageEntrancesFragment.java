/*
 * Shows a list of entrances with their GPS notifications and lets the user search, filter, refresh
 * and act on each row, while all data work goes to an injected presenter. Views are bound in
 * onCreateView. onViewCreated then unwraps the entrance list from the arguments, gives it to the
 * presenter, and asks for notifications and permissions. The presenter answers through view
 * callbacks such as onStateChanged, setPermissions, setGradeSelection and updateFilterCounts. The
 * presenter holds this fragment as its view only from onResume to onPause. The GPS stack service
 * starts when the presenter asks for it, and is stopped on resume and on destroy.
 */
package br.com.zalbenia.escolaemmovimento.nomeescola.presentation.ui.gpsTracker.manageEntrances;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import br.com.zalbenia.escolaemmovimento.beityaacov.R;
import br.com.zalbenia.escolaemmovimento.nomeescola.data.services.intents.gpsTracker.ManageGpsStackIntentService;
import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.models.gpsTracker.Entrance;
import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.models.gpsTracker.GpsNotification;
import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.models.gpsTracker.GpsUserPermission;
import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.models.resources.MenuItem;
import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.ui.gpsTracker.authorizedUsers.AuthorizedUsersFragment;
import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.ui.gpsTracker.chooseGrade.ChooseGradeFragment;
import br.com.zalbenia.escolaemmovimento.nomeescola.utils.components.segmentedControl.SegmentedControl;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import contract.EntrancesPresenter;
import contract.EntrancesView;

import app.media.AppUtils;

import selection.GradeSelectionListener;

import ui.fragments.BaseFragment;

import ui.images.ImageUtils;

import androidx.core.content.ContextCompat;

import navigation.MessageUtils;

import org.parceler.Parcels;

import state.EntrancesUiState;

/**
 * Acts as the presenter's view and as the listener for adapter row actions, search text,
 * pull-to-refresh, the segmented control and grade selection. Most callbacks either forward to the
 * presenter or restyle bound views.
 */
public class ManageEntrancesFragment extends BaseFragment implements
        EntrancesView, ManageEntrancesAdapter.EntranceActionListener, SearchView.OnQueryTextListener,
        SwipeRefreshLayout.OnRefreshListener, SegmentedControl.SegmentedControlListener, GradeSelectionListener {

    // Auxliar variables
    private List<Entrance> entrances;

    // Bindings
    @BindView(R.id.manage_entrance_recycler_view)
    public RecyclerView mRecyclerView;
    @BindView(R.id.gps_notification_search_view)
    public SearchView mSearchView;
    @BindView(R.id.manage_entrance_loading_view)
    public View mLoadingView;
    @BindView(R.id.manage_entrance_no_data_view)
    public View mNoDataView;
    @BindView(R.id.manage_entrance_swipe_refresh)
    public SwipeRefreshLayout mSwipeRefreshLayout;
    @BindView(R.id.choose_grade_item)
    public View mGradeItem;
    @BindView(R.id.grade_selection_text)
    public TextView mGradeSelectionTxt;
    /**
     * Tapping it opens the permissions list instead of filtering rows. Its label shows the
     * permission count written in setPermissions.
     */
    @BindView(R.id.manager_entrance_filters_ll_temp)
    public LinearLayout mShowAuthorizations;
    @BindView(R.id.manager_entrance_filters_ll_walk)
    public LinearLayout mShowOnlyWalk;
    @BindView(R.id.manager_entrance_filters_ll_car)
    public LinearLayout mShowOnlyCar;
    /**
     * Tapping it asks the presenter for grades. onGradeSelected highlights it for a non-empty
     * grade, and setGradeSelection restores its default look when the grade item is hidden.
     */
    @BindView(R.id.entrance_filter)
    public LinearLayout mEntrancesFilter;

    /**
     * Kept after onAuthorizedClick shows it as a dialog.
     */
    public AuthorizedUsersFragment authorizedUsersFragment;
    /**
     * Filled in by getComponent().inject in onCreateView, so it is null before that call.
     */
    public EntrancesPresenter presenter;
    /**
     * Starts empty, so openPermissionsList can wrap it even before setPermissions has run.
     */
    private List<GpsUserPermission> permissions = new ArrayList<>();
    /**
     * Epoch milliseconds of the last setPermissions call. 0 means no permissions have arrived yet.
     */
    private Long permissionsLastUpdate = 0L;

    private LinearLayoutManager layoutManager;
    private ManageEntrancesAdapter adapter;
    /**
     * Set by ButterKnife.bind and released in onDestroyView, so the bound view fields are null
     * outside the view's lifetime.
     */
    private Unbinder unbinder;

    /**
     * The args are expected to hold the entrance list under "ENTRANCES", wrapped with Parcels.
     * onViewCreated reads it from there.
     */
    public static ManageEntrancesFragment newInstance(Bundle args) {
        ManageEntrancesFragment fragment = new ManageEntrancesFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(final LayoutInflater inflater,
                             final ViewGroup container,
                             final Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        final View fragmentView = inflater.inflate(
                R.layout.manage_entrances_fragment, container, false);

        // Binding comes before injection and before any bound field is used.
        unbinder = ButterKnife.bind(this, fragmentView);

        getComponent().inject(this);

        return fragmentView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // stopGpsService builds a new intent for the service class from the current entrances and
        // an empty timestamp.
        stopGpsService();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears every bound view field. Touching them after this point would hit null.
        unbinder.unbind();
    }

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The fragment must have arguments, because getArguments() is dereferenced directly.
        entrances = (List<Entrance>) Parcels.unwrap(
                getArguments().getParcelable("ENTRANCES"));

        if (entrances == null) {
            entrances = new ArrayList<>();
        }

        mSearchView.setOnQueryTextListener(this);

        // The presenter and, later in getAdapter, the adapter are both handed this same list
        // reference.
        presenter.setEntrances(entrances);
        // These requests run before the recycler view is set up. getAdapter builds the adapter on
        // demand, so a state that arrives early still finds one.
        presenter.loadNotifications();
        presenter.loadPermissions();

        setupRecyclerView();
        setupGradeItem();
        setupFilters();

        mSwipeRefreshLayout.setOnRefreshListener(this);

        // Colors need a context, so the styling is skipped while detached.
        if (getContext() != null) {
            mSearchView.setBackground(ImageUtils.getTintedDrawable(R.drawable.round_shape_white,
                    ContextCompat.getColor(getContext(), R.color.entrance_list_background
                    ), getContext()));

            // Order matters: tintFilterLayout first whitens every icon and text child of the car
            // filter, then setFilterTextColor recolors its label and icon with the primary color,
            // so the car filter starts out highlighted.
            tintFilterLayout(mShowOnlyCar, R.color.white);
            setFilterTextColor(mShowOnlyCar, AppUtils.getPrimaryColor(mShowOnlyCar.getContext()));
        }
    }

    /**
     * With no context, the filters keep no click listeners.
     */
    private void setupFilters() {
        if (getContext() != null) {
            // Basically, we tint all of them to a default color
            tintFilterLayouts(R.color.entrance_list_text_color);

            // The entrances filter is tinted separately because tintFilterLayouts does not cover
            // it.
            tintFilterLayout(mEntrancesFilter, R.color.entrance_list_text_color);

            mEntrancesFilter.setBackground(ImageUtils.getTintedDrawable(
                    R.drawable.round_shape_white, ContextCompat.getColor(
                            mEntrancesFilter.getContext(), R.color.entrance_list_background
                    ), mEntrancesFilter.getContext()));

            mShowAuthorizations.setOnClickListener(this::onAuthorizationsClick);
            mShowOnlyWalk.setOnClickListener(this::onWalkFilterClick);
            mShowOnlyCar.setOnClickListener(this::onCarFilterClick);
            mEntrancesFilter.setOnClickListener(this::onEntrancesFilterClick);
        }
    }

    /**
     * Covers the authorizations, walk and car layouts, not mEntrancesFilter.
     */
    private void tintFilterLayouts(final int color) {
        tintFilterLayout(mShowAuthorizations, color);
        tintFilterLayout(mShowOnlyWalk, color);
        tintFilterLayout(mShowOnlyCar, color);
    }

    /**
     * Colors each direct ImageView and TextView child; nested children are left alone. The
     * background is always reset to the list-background tint, so a caller that wants a different
     * background must set it afterwards, as onGradeSelected does.
     */
    private void tintFilterLayout(LinearLayout lyt, int colorResId) {
        for (int i = 0; i < lyt.getChildCount(); i++) {
            View view = lyt.getChildAt(i);

            if (view instanceof ImageView) {
                int color = ContextCompat.getColor(view.getContext(), colorResId);

                androidx.core.widget.ImageViewCompat.setImageTintList((ImageView) view, ColorStateList.valueOf(color));
            } else if (view instanceof TextView) {
                int color = ContextCompat.getColor(view.getContext(), colorResId);

                ((TextView) view).setTextColor(color);
            }
        }

        lyt.setBackground(ImageUtils.getTintedDrawable(
                R.drawable.round_shape_white,
                ContextCompat.getColor(lyt.getContext(), R.color.entrance_list_background),
                lyt.getContext())
        );
    }

    /**
     * The layout must contain views with the entrance_filter_text_view and entrance_filter_image
     * ids.
     */
    private void setFilterTextColor(LinearLayout lyt, final int color) {
        TextView lblTxt = lyt.findViewById(R.id.entrance_filter_text_view);
        lblTxt.setTextColor(color);
        ImageView image = lyt.findViewById(R.id.entrance_filter_image);
        androidx.core.widget.ImageViewCompat.setImageTintList(image, ColorStateList.valueOf(color));
    }

    private void setupGradeItem() {
        if (getContext() != null) {
            mGradeItem.setBackground(ImageUtils.getTintedDrawable(
                    R.drawable.round_shape_white, ContextCompat.getColor(
                            getContext(), R.color.entrance_list_background
                    ), getContext()));
        }

        // Stays hidden until the presenter calls setGradeSelection with isVisible true.
        mGradeItem.setVisibility(View.GONE);

        mGradeItem.setOnClickListener(this::onGradeItemClick);
    }

    private void setupRecyclerView() {
        layoutManager = new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false);
        mRecyclerView.setAdapter(getAdapter());
        mRecyclerView.setLayoutManager(layoutManager);
    }

    /**
     * Built lazily and only once, with the entrance list as it stands at that moment.
     */
    private ManageEntrancesAdapter getAdapter() {
        if (adapter == null) {
            adapter = new ManageEntrancesAdapter(this);
            adapter.setEntrances(entrances);
        }

        return adapter;
    }

    /**
     * A null list leaves the adapter's current notifications in place.
     */
    private ManageEntrancesAdapter updateAdapterNotifications(final List<GpsNotification> notifications) {
        if (notifications != null) {
            getAdapter().setNotifications(notifications);
        }

        return getAdapter();
    }

    private Intent buildGpsServiceIntent(final List<Entrance> entrances,
                                         final String gps_timestamp) {
        // The service reads the list under "ENTRANCES" and the time string under "TIMESTAMP".
        Intent it = new Intent(getActivity(), ManageGpsStackIntentService.class);
        it.putExtra("ENTRANCES", Parcels.wrap(entrances));
        it.putExtra("TIMESTAMP", gps_timestamp);
        return it;
    }

    @Override
    public void startGpsService(final List<Entrance> entrances,
                                final String gps_timestamp) {
        // Ignored while the fragment has no activity.
        if (getActivity() != null) {
            getActivity().startService(buildGpsServiceIntent(entrances, gps_timestamp));
        }
    }

    public void stopGpsService() {
        if (getActivity() != null) {
            // The timestamp is left empty here; the intent only has to name the service class for
            // stopService.
            getActivity().stopService(buildGpsServiceIntent(this.entrances, ""));
        }
    }

    @Override
    public void onNotificationsChanged() {
        getAdapter().notifyDataSetChanged();
    }

    @Override
    public void onLoadingChanged(Boolean isLoading) {
        super.setLoading(isLoading);
    }

    private void onAuthorizationsClick(final View view) {
        openPermissionsList();
    }

    private void onWalkFilterClick(final View view) {
        // Sends the same type key that updateFilterCounts reads.
        selectFilter("A_PE");
    }

    private void onCarFilterClick(final View view) {
        selectFilter("CARRO");
    }

    private void onEntrancesFilterClick(final View view) {
        resetFilters();
    }

    private void onGradeItemClick(final View view) {
        // Does the same thing as resetFilters: it asks the presenter for grades.
        presenter.requestGrades();
    }

    /**
     * The presenter always gets the query, but only a non-empty query highlights the entrances
     * filter: white content on a primary-colored background. The background is set after
     * tintFilterLayout because tintFilterLayout resets it.
     */
    @Override
    public void onGradeSelected(final String query) {
        presenter.selectGrade(query);

        if (!query.isEmpty()) {
            tintFilterLayout(mEntrancesFilter, R.color.white);

            mEntrancesFilter.setBackground(ImageUtils.getTintedDrawable(
                    R.drawable.round_shape_white,
                    AppUtils.getPrimaryColor(mShowAuthorizations.getContext()),
                    mEntrancesFilter.getContext())
            );
        }
    }

    @Override
    public void onAuthorizedClick(final int position) {
        // position is an adapter position, resolved through the adapter's notification list.
        GpsNotification notification = getAdapter().getNotification(position);
        this.authorizedUsersFragment = AuthorizedUsersFragment.FACTORY.newInstance(
                notification.getClient(), notification.getAuthorizedUsers()
        );

        actionListener.showDialogFragment(this.authorizedUsersFragment, "AuthorizedUsersFragment");
    }

    /**
     * The undo action depends on status. "FINALIZADO" (any case) sends DESFAZER_ENCERRAMENTO; any
     * other status sends DESFAZER_LIBERACAO, which covers rows that reached here only because
     * showAsFinished was true.
     */
    private void onUndoClick(final GpsNotification notification, final View view) {
        if (notification.getStatus().equalsIgnoreCase("FINALIZADO")) {
            presenter.sendAction(notification, "DESFAZER_ENCERRAMENTO");
        } else {
            presenter.sendAction(notification, "DESFAZER_LIBERACAO");
        }
    }

    @Override
    public void onCallClient(final View view, final int position) {
        GpsNotification notification = getAdapter().getNotification(position);

        // Picks one of three actions per row. Finished rows ask for confirmation before undoing.
        // Rows not yet notified and not released send LIBERAR. All others send ENCERRAR. For
        // example, a fresh row sends LIBERAR on the first tap and ENCERRAR on the second.
        Entrance entrance = getAdapter().getEntranceFor(notification);
        if (notification.getStatus().equalsIgnoreCase("FINALIZADO")
                || notification.showAsFinished(entrance)) {

            // The undo runs only if the user confirms; the null argument adds no handler for the
            // other choice.
            actionListener.showConfirmDialog(
                    R.string.undo_gps_finish, v -> {
                        onUndoClick(notification, v);
                    }, null
            );
        } else if (!notification.getHasSentNotification() && !notification.getReleased()) {
            presenter.sendAction(notification, "LIBERAR");
            // Set right away, so the next tap on the same row takes the ENCERRAR branch.
            notification.setHasSentNotification(true);
        } else {
            presenter.sendAction(notification, "ENCERRAR");
        }

        // Redraws the row so the local flag change shows at once.
        getAdapter().notifyItemChanged(position);
    }

    /**
     * Row taps have no effect.
     */
    @Override
    public void onItemClick(final View view, final int position) {

    }

    @Override
    public boolean onQueryTextSubmit(final String query) {
        // Returning false leaves the SearchView's default handling in place. The presenter
        // searches both on submit and on every text change.
        presenter.search(query);
        return false;
    }

    @Override
    public boolean onQueryTextChange(final String newText) {
        presenter.search(newText);
        return false;
    }

    @Override
    public void onRefresh() {
        // Only notifications are reloaded; permissions stay as last set. The spinner stops when
        // the next state is Loading, Empty, Success or Error.
        presenter.loadNotifications();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Drops the presenter's reference to this view while paused; onResume sets it again.
        presenter.setView(null);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Default background for the authorizations filter
        mShowAuthorizations.setBackground(ImageUtils.getTintedDrawable(
                R.drawable.round_shape_white,
                ContextCompat.getColor(mShowAuthorizations.getContext(), R.color.entrance_list_background),
                mShowAuthorizations.getContext()));

        presenter.setView(this);

        if (getContext() != null) {
            setFilterTextColor(mShowAuthorizations,
                    ContextCompat.getColor(getContext(), R.color.entrance_list_text_color)
            );
        }

        // Stops any running GPS service whenever the screen resumes.
        stopGpsService();
    }

    @Override
    public void setPermissions(final List<GpsUserPermission> permissions) {

        // The list must not be null, since its size fills the label's format argument.
        TextView lblTxt = mShowAuthorizations.findViewById(R.id.entrance_filter_text_view);
        lblTxt.setText(String.format(Locale.getDefault(), getString(R.string
                .entrance_filter_authorizations), permissions.size()));

        this.permissions = permissions;
        // The update time is recorded so openPermissionsList can pass it along.
        this.permissionsLastUpdate = System.currentTimeMillis();
    }

    @Override
    public void onStateChanged(final EntrancesUiState uiState) {
        // Each state type maps to one view update. Idle changes nothing, and a state of any other
        // type is ignored.
        if (uiState instanceof EntrancesUiState.Loading) {
            showLoading();
        } else if (uiState instanceof EntrancesUiState.Empty) {
            showNoData();
        } else if (uiState instanceof EntrancesUiState.Success) {
            showEntries((EntrancesUiState.Success) uiState);
        } else if (uiState instanceof EntrancesUiState.Error) {
            showLoadError((EntrancesUiState.Error) uiState);
        } else if (uiState instanceof EntrancesUiState.Message) {
            showMessage((EntrancesUiState.Message) uiState);
        } else if (uiState instanceof EntrancesUiState.Idle) {
            handleUnknownState((EntrancesUiState.Idle) uiState);
        }
    }

    @Override
    public void setGradeSelection(final Boolean isVisible, final String title) {
        // isVisible is unboxed, so it must not be null.
        if (isVisible) {
            mGradeItem.setVisibility(View.VISIBLE);
            mGradeSelectionTxt.setText(title);
        } else {
            mGradeItem.setVisibility(View.GONE);

            // We want to make the default color that of an "unselected button"
            tintFilterLayout(mEntrancesFilter, R.color.entrance_list_text_color);

            // And give the entrance filter its default background again
            mEntrancesFilter.setBackground(ImageUtils.getTintedDrawable(
                    R.drawable.round_shape_white, ContextCompat.getColor(
                            mEntrancesFilter.getContext(), R.color.entrance_list_background
                    ), mEntrancesFilter.getContext()));
        }
    }

    @Override
    public void showGradeChooser(final List<String> gradeList) {
        ChooseGradeFragment chooseGradeFragment =
                ChooseGradeFragment.Companion.newInstance(gradeList);

        // This fragment receives the chosen grade through onGradeSelected.
        chooseGradeFragment.setGradeSelectionListener(this);

        actionListener.showDialogFragment(chooseGradeFragment, "ChooseGradeFragment");
    }

    @Override
    public void onLeftSelected() {
        // Segment changes are passed to the presenter as they are.
        presenter.selectLeftSegment();
    }

    @Override
    public void onRightSelected() {
        presenter.selectRightSegment();
    }

    private void showEntries(final EntrancesUiState.Success uiState) {
        // Stops the refresh spinner and shows only the list before the adapter gets the new
        // notifications.
        mSwipeRefreshLayout.setRefreshing(false);
        mLoadingView.setVisibility(View.GONE);
        mNoDataView.setVisibility(View.GONE);
        mRecyclerView.setVisibility(View.VISIBLE);
        updateAdapterNotifications(uiState.getNotifications());
    }

    private void showNoData() {
        mSwipeRefreshLayout.setRefreshing(false);
        mLoadingView.setVisibility(View.GONE);
        // The recycler view keeps whatever visibility it had.
        mNoDataView.setVisibility(View.VISIBLE);
    }

    private void showLoadError(final EntrancesUiState.Error uiState) {
        // The list and the no-data view stay as they are; only loading stops and the message is
        // shown by the host.
        mLoadingView.setVisibility(View.GONE);
        mSwipeRefreshLayout.setRefreshing(false);

        actionListener.showMessage(uiState.getMessage());
    }

    private void showMessage(final EntrancesUiState.Message uiState) {
        actionListener.showMessage(uiState.getMessage());
    }

    private void showLoading() {
        mLoadingView.setVisibility(View.VISIBLE);
        mNoDataView.setVisibility(View.GONE);
        mSwipeRefreshLayout.setRefreshing(false);
        // INVISIBLE keeps the list's layout space while loading.
        mRecyclerView.setVisibility(View.INVISIBLE);
    }

    private void handleUnknownState(final EntrancesUiState.Idle uiState) {
        // Nothing is shown for this state
    }

    /**
     * Both values come from setPermissions. Before its first call, the list is empty and the time
     * is 0.
     */
    public void openPermissionsList() {
        Bundle args = new Bundle();

        args.putParcelable("PERMISSIONS_LIST", Parcels.wrap(this.permissions));
        args.putLong("PERMISSIONS_LAST_UPDATE", this.permissionsLastUpdate);

        // The true flag is passed through to MessageUtils.openMenuItem.
        MessageUtils.openMenuItem(getActivity(), new MenuItem("PERMISSIONS_LIST_ENTRANCE"), args, true);
    }

    @Override
    public void setFilterVisible(boolean isVisible) {
        mEntrancesFilter.setVisibility(isVisible ? View.VISIBLE : View.GONE);
    }

    public void resetFilters() {
        // Resetting only asks for grades; the visual reset comes later through setGradeSelection.
        presenter.requestGrades();
    }

    /**
     * First returns all three filter layouts to the default color, then highlights the chosen one.
     * Any other key leaves none highlighted but still reaches presenter.filterByType.
     */
    public void selectFilter(final String filter) {
        tintFilterLayouts(R.color.entrance_list_text_color);

        if (filter.equals("CARRO")) {
            tintFilterLayout(mShowOnlyCar, R.color.white);
            setFilterTextColor(mShowOnlyCar, AppUtils.getPrimaryColor(mShowOnlyCar.getContext()));
        } else if (filter.equals("A_PE")) {
            tintFilterLayout(mShowOnlyWalk, R.color.white);
            setFilterTextColor(mShowOnlyWalk, AppUtils.getPrimaryColor(mShowOnlyWalk.getContext()));
        }

        presenter.filterByType(filter);
    }

    @Override
    public void updateFilterCounts(Map<String, Integer> types) {
        TextView lblTxt = mShowOnlyCar.findViewById(R.id.entrance_filter_text_view);
        // A missing key counts as 0. For example, {CARRO=3} shows 3 on the car label and 0 on the
        // walk label. The map itself must not be null.
        int value = types.get("CARRO") != null ?
                types.get("CARRO") : 0;
        lblTxt.setText(String.format(Locale.getDefault(),
                getString(R.string.entrance_filter_car), value));

        TextView lblTxt2 = mShowOnlyWalk.findViewById(R.id.entrance_filter_text_view);
        int value2 = types.get("A_PE") != null ?
                types.get("A_PE") : 0;
        lblTxt2.setText(String.format(Locale.getDefault(),
                getString(R.string.entrance_filter_entrance), value2));
    }
}
