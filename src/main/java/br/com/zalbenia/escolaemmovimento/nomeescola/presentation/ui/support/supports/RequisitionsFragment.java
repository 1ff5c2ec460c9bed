/*
 * Shows a list of support requests backed by a Realm collection, and lets the user filter it by
 * status or archived state, search it, swipe rows to toggle their flag, and open details or create
 * a new request. onCreateView binds the views, injects the presenter and data manager, reads an
 * optional feed entry and builds the list. Every filter or search change goes through
 * reloadRequisitions, which re-queries the data manager with the current search text, status
 * filter, archived flag and client id, then hands the result to the adapter. Swiped rows become
 * adapter selections; flushSelections later saves each one with its flag inverted and clears the
 * selection. onResume attaches the presenter, registers a local broadcast receiver for sync
 * results and starts the sync service, and onPause undoes the listener and receiver setup and
 * flushes pending selections.
 */
package br.com.zalbenia.escolaemmovimento.nomeescola.presentation.ui.support.supports;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import adapters.CollectionAdapterBase;
import app.analytics.Analytics;
import app.analytics.AnalyticsEvent;
import app.dialogs.BaseChoiceDialog;
import app.feed.presenter.FeedReplyView;
import app.feed.presenter.ReplyScreen;
import app.injection.UserModule;
import org.parceler.Parcels;
import listeners.AnswerDialogListener;
import listeners.ItemClickListener;
import app.media.AppUtils;
import app.presentation.menu.ActivityListener;
import app.recycler.ColorDividerDecoration;
import app.recycler.SwipeActionCallback;
import app.request.SupportRequest;
import app.requisition.provider.RequisitionDataManager;
import app.session.SessionCache;
import androidx.core.content.ContextCompat;
import ui.fragments.BaseFragment;
import ui.images.ImageUtils;

import br.com.zalbenia.escolaemmovimento.beityaacov.R;
import br.com.zalbenia.escolaemmovimento.nomeescola.data.services.intents.RequisitionIntentService;
import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.models.attendance.channel.DeliverChannel;
import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.models.news.feed.FeedEntry;
import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.models.resources.MenuItem;
import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.ui.common.activity.SimpleMenuFragmentActivity;
import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.ui.feed.feeds.FeedsComponent;
import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.ui.support.addSupport.CreateSupportActivity;
import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.ui.support.details.RequisitionDetailsActivity;
import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.ui.support.supports.adapter.RequisitionAdapter;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import io.realm.OrderedRealmCollection;

/**
 * Fragment that shows the list of requisitions
 */
public class RequisitionsFragment extends BaseFragment implements View.OnClickListener, ItemClickListener, SwipeRefreshLayout.OnRefreshListener, AnswerDialogListener,
        CollectionAdapterBase.SelectionListener,
        ReplyScreen {

    /**
     * Filled by the FeedsComponent injection in onCreateView; onResume calls attachView on it, so
     * the injection must have run first.
     */
    public FeedReplyView presenter;

    @BindView(R.id.requisition_frag_recycler_view) public RecyclerView mRecyclerView;
    @BindView(R.id.req_empty_list_view) public View mNoData;
    @BindView(R.id.req_undo_status_filter_rl) public View mUndoStatusVw;
    @BindView(R.id.req_undo_status_filter_tv) public TextView mUndoStatusTv;
    @BindView(R.id.requisition_frag_swipe_to_refresh) public SwipeRefreshLayout mSwipeRefresh;
    @BindView(R.id.loading_data) public View mLoadingView;

    /**
     * Optional entry read from the arguments. When present, its id limits the query to that client
     * and the FAB opens a reply through the presenter instead of the create screen.
     */
    private FeedEntry feedEntry;
    /**
     * When true, the query returns archived requests and the swipe icon becomes "unarchive". Set
     * by the last filter option and reset by clearStatusFilter.
     */
    private boolean showArchived = false;
    /**
     * setupList reads this right after the injection in onCreateView, so the injection has to
     * assign it before then.
     */
    public RequisitionDataManager dataManager;
    public SessionCache sessionHelper;

    /**
     * Base collection, loaded once in setupList and passed to every later query.
     */
    private OrderedRealmCollection<SupportRequest> requisitions;
    /**
     * Null means no status restriction. Otherwise it holds the value SupportRequest.statusFromCode
     * returned for the chosen option.
     */
    private String statusFilter;
    /**
     * Null when the search box is empty, so the query applies no text condition.
     */
    private String searchText;
    private RequisitionAdapter adapter;
    private Unbinder unbinder;
    private SwipeActionCallback swipeActionCallback;
    private ColorDividerDecoration dividerDecoration;
    private BroadcastReceiver receiver;
    private FloatingActionButton fab;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        View rootView = inflater.inflate(R.layout.requisitions_fragment, container, false);
        unbinder = ButterKnife.bind(this, rootView);
        setShowsProgress(true);
        setAllowsBack(true);

        mSwipeRefresh.setOnRefreshListener(this);
        // Each new view starts unfiltered and unsearched, with the filter chip and the empty view
        // hidden.
        searchText = null;
        statusFilter = null;
        mUndoStatusVw.setVisibility(View.GONE);
        mNoData.setVisibility(View.GONE);

        mUndoStatusVw.setOnClickListener(this);

        // The injection must come before setupList, which reads dataManager, and before onResume,
        // which uses the presenter.
        FeedsComponent.builder()
                .activity(new ActivityListener(getActivity()))
                .user(new UserModule(getCurrentUser()))
                .toolbar(getToolbarHost())
                .build()
                .inject(this);

        // Uses the same EXTRA_FEED_ENTRY key that launchFromFeed writes. Without arguments the
        // entry stays null and the list covers every client.
        feedEntry = (getArguments() != null)
                ? (FeedEntry) Parcels.unwrap(getArguments().getParcelable("EXTRA_FEED_ENTRY"))
                : null;

        setupList();

        return rootView;
    }

    /**
     * The order matters: the base collection must exist before the first query, and
     * setupDecoration must run before any swipe, because canSwipe recolours dividerDecoration.
     */
    private void setupList() {
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false));

        requisitions = dataManager.loadRequisitions();
        reloadRequisitions();
        setupSwipeActions();
        setupDecoration();
        setupScrollListener();
    }

    /**
     * A client id of 0 is passed when there is no feed entry. The first call also creates the
     * adapter through getAdapter, which the swipe callbacks later read from the field directly.
     */
    private void reloadRequisitions() {
        int clientId = feedEntry != null
                ? feedEntry.getId()
                : 0;
        OrderedRealmCollection<SupportRequest> results =
                dataManager.queryRequisitions(searchText, statusFilter, showArchived, clientId, requisitions);
        getAdapter().updateData(results);
    }

    /**
     * Creates the adapter and attaches it to the RecyclerView only once; later calls return the
     * same instance.
     */
    private RequisitionAdapter getAdapter() {
        if (adapter == null) {
            adapter = new RequisitionAdapter(this);
            mRecyclerView.setAdapter(adapter);
        }

        return adapter;
    }

    /**
     * The args may carry EXTRA_FEED_ENTRY; without it the fragment lists requests for every
     * client.
     */
    public static RequisitionsFragment newInstance(Bundle args) {
        RequisitionsFragment f = new RequisitionsFragment();
        f.setArguments(args);
        return f;
    }

    /**
     * With a feed entry the presenter opens a reply for it; otherwise the create screen opens with
     * no channel and no entry.
     */
    private void openNewSupport() {
        if (feedEntry != null) {
            presenter.openReply(feedEntry, getCurrentUser(), true);
        } else {
            CreateSupportActivity.start(getActivity(), (DeliverChannel) null, null, false);
        }
    }

    /**
     * Pending swipes are saved before leaving. The details screen does not open while the host
     * activity reports it is busy.
     */
    private void openDetails(SupportRequest supportRequest) {
        flushSelections();

        if (actionListener.isBusy()) {
            return;
        }

        RequisitionDetailsActivity.start(getActivity(), supportRequest, null);
    }

    /**
     * The service's results come back through the broadcast receiver registered in onResume.
     */
    private void startSyncService() {
        actionListener.startService(RequisitionIntentService.class);
    }

    /**
     * The divider starts in the common background colour. A swipe turns it dark green, and
     * scrolling restores it.
     */
    private void setupDecoration() {
        ColorDrawable decorator = new ColorDrawable(getResources().getColor(R.color.common_background));
        dividerDecoration = new ColorDividerDecoration(decorator);
        mRecyclerView.addItemDecoration(dividerDecoration);
    }

    /**
     * Swiping does not remove a row. onSwiped only selects it, and the flag change is saved later
     * by flushSelections. The method returns early when the fragment is detached.
     */
    private void setupSwipeActions() {
        if (getActivity() == null) {
            return;
        }

        ColorDrawable background = new ColorDrawable(getResources().getColor(R.color.dark_green));
        Drawable icon = ContextCompat.getDrawable(getActivity(), R.drawable.ic_archive_white_24dp);
        swipeActionCallback = new SwipeActionCallback(background, icon, new SwipeActionCallback.SwipeListener() {
            @Override
            public void onSwiped(int position) {
                RequisitionsFragment.this.adapter.select(position);
            }

            @Override
            public boolean canSwipe(int position) {
                //Swipe check requisition status. You can't swipe if requisition status is "EM_ATENDIMENTO" or "AGUARDANDO"
                SupportRequest request = RequisitionsFragment.this.adapter.getItem(position);
                // Positions with no item cannot be swiped.
                if(request==null) return false;
                if(request.getStatus().matches("EM_ATENDIMENTO") || request.getStatus().matches("AGUARDANDO")){
                    return false;
                }

                // A row that is already selected cannot be swiped again. For example, while a
                // request with id 7 is in getSelectedItems, this returns false until the
                // selections are flushed.
                final boolean canSwipe = !RequisitionsFragment.this.adapter.getSelectedItems().containsKey(request.getId());

                if (canSwipe) {
                    setDecorationColor(R.color.dark_green);
                }

                return canSwipe;
            }
        });

        ItemTouchHelper touchHelper = new ItemTouchHelper(swipeActionCallback);
        touchHelper.attachToRecyclerView(mRecyclerView);
    }

    /**
     * Any change of scroll state commits pending swipes and resets the divider colour.
     */
    private void setupScrollListener() {
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                flushSelections();
                setDecorationColor(R.color.common_background);
            }
        });
    }

    @Override
    public void onSelectionChanged(int selectionSize) {
    }

    /**
     * Requires dividerDecoration, which setupDecoration creates.
     */
    private void setDecorationColor(int colorRes) {
        ColorDrawable decorator = new ColorDrawable(getResources().getColor(colorRes));
        dividerDecoration.setColor(decorator);
    }

    /**
     * Saves each selected request with its flag inverted, then clears the map so the next flush
     * cannot toggle it back. Does nothing before the adapter exists.
     */
    private void flushSelections() {
        if (adapter == null) {
            return;
        }

        for (SupportRequest requisition : adapter.getSelectedItems().values()) {
            toggleRequisition(requisition);
        }

        adapter.getSelectedItems().clear();
    }

    /**
     * Resets both the status filter and the archived view, hides the chip, restores the archive
     * icon, and re-queries.
     */
    private void clearStatusFilter() {
        mUndoStatusVw.setVisibility(View.GONE);
        statusFilter = null;
        showArchived = false;
        updateArchiveIcon();
        reloadRequisitions();
    }

    /**
     * swipeActionCallback is set in setupSwipeActions, which also returns early when there is no
     * activity, so this guard keeps the two in step.
     */
    private void updateArchiveIcon() {
        if (getActivity() == null) {
            return;
        }

        if (showArchived) {
            swipeActionCallback.setIcon(ContextCompat.getDrawable(getActivity(), R.drawable.ic_unarchive_white_24dp));
        } else {
            swipeActionCallback.setIcon(ContextCompat.getDrawable(getActivity(), R.drawable.ic_archive_white_24dp));
        }
    }

    /**
     * An empty list only shows the no-data view; the loading view is hidden only when there are
     * entries.
     */
    private void updateEmptyState() {
        if (getAdapter().getEntryCount() > 0) {
            mNoData.setVisibility(View.GONE);
            mLoadingView.setVisibility(View.GONE);
        } else {
            mNoData.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // unbind throws IllegalStateException when called a second time, so the guard covers only
        // a missing binding.
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        if (getActivity() == null) {
            return;
        }
        // Detaches item clicks while paused; onResume sets the listener again.
        getAdapter().setListener(null);
        flushSelections();

        // Null until the first onResume. Each resume creates a new receiver, and only the latest
        // one is unregistered here.
        if (receiver != null) {
            LocalBroadcastManager.getInstance(getActivity())
                    .unregisterReceiver(receiver);
        }
    }

    /**
     * Id 10 is the dialog id that showFilterDialog passes. For example, answer 2 sets statusFilter
     * to statusFromCode(2) and clears archived mode, while answer 4 clears the status filter and
     * shows archived requests.
     */
    @Override
    public void onAnswerSelected(int id, int answer) {
        if (id == 10) {

            // options below 4 filter by status, the last one shows archived requisitions
            if (answer < 4) {
                statusFilter = SupportRequest.statusFromCode(answer);
                showArchived = false;
            } else {
                statusFilter = null;
                showArchived = true;
            }

            updateArchiveIcon();

            mUndoStatusVw.setVisibility(View.VISIBLE);

            // setBackground is used above Jelly Bean and the older setBackgroundDrawable
            // otherwise. The chip is tinted with the colour of the selected status.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN) {
                mUndoStatusVw.setBackground(ImageUtils.getTintedDrawable(R.drawable.round_shape_requisition, SupportRequest.statusColor(statusFilter, getActivity()), getActivity()));
            } else {
                mUndoStatusVw.setBackgroundDrawable(ImageUtils.getTintedDrawable(R.drawable.round_shape_requisition, SupportRequest.statusColor(statusFilter, getActivity()), getActivity()));
            }

            // The chip label comes from the same string array the dialog showed, at the chosen
            // index.
            mUndoStatusTv.setText(getResources().getStringArray(R.array.filter_requisition_options)[answer]);

            reloadRequisitions();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        if (getActivity() == null) {
            return;
        }
        presenter.attachView(this);
        getAdapter().setListener(this);

        IntentFilter filter = new IntentFilter();
        filter.addAction("RequisitionIntentService.BROADCAST_ACTION");
        // A new receiver is built on every resume. It hides the loading and refresh indicators
        // when the sync service broadcasts its action.
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {

                // Nothing is updated when cannotShowContent() returns true.
                if (RequisitionsFragment.this.cannotShowContent()) {
                    return;
                }

                RequisitionsFragment.this.mLoadingView.setVisibility(View.GONE);
                RequisitionsFragment.this.mSwipeRefresh.setRefreshing(false);

                if (getAdapter().getItemCount() == 0) {
                    mNoData.setVisibility(View.VISIBLE);
                } else {
                    mLoadingView.setVisibility(View.GONE);
                }

                mSwipeRefresh.setRefreshing(false);
            }
        };
        LocalBroadcastManager.getInstance(getActivity())
                .registerReceiver(receiver, filter);

        // Sets up the FAB, starts a sync, and through onBackPressed scrolls to the top and clears
        // the filter, so each resume starts from the unfiltered list.
        onSecondTouch();
        startSyncService();
        onBackPressed();
    }

    /**
     * Returns early when the fragment has no fragment manager. The answer comes back to
     * onAnswerSelected with id 10.
     */
    public void showFilterDialog() {
        if (getFragmentManager() == null) {
            return;
        }

        BaseChoiceDialog dialog = BaseChoiceDialog.newInstance(actionListener.getDialogTitle(), 10, R.array.filter_requisition_options, R.string.req_message_choose_option, R.string.dialog_message_yes, R.string.dialog_message_cancel);
        dialog.setListener(this);
        dialog.show(getFragmentManager(), "reqStatusFilter");
    }

    /**
     * Without a network connection, the refresh indicator is stopped at once, since no broadcast
     * will arrive to stop it.
     */
    @Override
    public void onRefresh() {
        if (AppUtils.isNetworkAvailable(getActivity())) {
            startSyncService();
        } else {
            showToast(getResources().getString(R.string.no_connection));
            mSwipeRefresh.setRefreshing(false);
        }
    }

    @Override
    public void onOptionSelected(android.view.MenuItem item) {
        if (item.getItemId() == R.id.action_filter_support) {
            Analytics.getInstance().track(new AnalyticsEvent("On Filter Support Calls"));
            showFilterDialog();
        }
    }

    /**
     * The FAB belongs to the host; this fragment sets its icon and makes itself the click handler,
     * which routes main_fab clicks to openNewSupport.
     */
    @Override
    public void onSecondTouch() {
        fab = actionListener.getFab(this);
        if (fab != null) {
            fab.setImageResource(R.drawable.ic_add);
            fab.setVisibility(View.VISIBLE);
            fab.setOnClickListener(this);
        }
    }

    @Override
    public void onError(Exception e) {
        actionListener.showErrorDialog(e);
    }

    @Override
    public void onDataChanged() {
        updateEmptyState();
    }

    /**
     * A blank channel is replaced by the generic client string, which is then placed into the
     * channel-feed message format.
     */
    @Override
    public void onNoChannelError(String channel) {
        if (AppUtils.isBlank(channel)) {
            channel = getString(R.string.error_no_clients_support_client);
            channel = getString(R.string.error_no_clients_support_channel_feed, channel);
        } else {
            channel = getString(R.string.error_no_clients_support_channel_feed, channel);
        }
        actionListener.showMessage(channel, null, null);
    }

    /**
     * The undo control deselects the swiped row. Any other click opens details, but only for a row
     * that is not currently selected.
     */
    @Override
    public void onItemClick(View view, int position) {
        if (view.getId() == R.id.requisition_undo) {
            adapter.deselect(position);
        } else {
            SupportRequest requisition = adapter.getItem(position);
            if (requisition != null && !adapter.getSelectedItems().containsKey(requisition.getId())) {
                openDetails(requisition);
            }
        }
    }

    @Override
    public void onChannelSelected(DeliverChannel channel, FeedEntry feedEntry) {
        CreateSupportActivity.start(getActivity(), channel, feedEntry, false);
    }

    /**
     * Handles the FAB, which creates a request unless the host is busy, and the filter chip, which
     * clears the status filter.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.main_fab:
                if (!actionListener.isBusy()) {
                    openNewSupport();
                }
                break;
            case R.id.req_undo_status_filter_rl:
                clearStatusFilter();
                break;
        }
    }

    @Override public void onItemOpened(SupportRequest item, FeedEntry feedEntry) {
        RequisitionDetailsActivity.start(getActivity(), item, feedEntry);

    }

    @Override public void onFeedEntrySelected(FeedEntry entry) {

    }

    /**
     * Empty text clears the search and hides the keyboard; any other text becomes the search term.
     * Both cases re-query.
     */
    @Override
    public void onSearch(String text) {
        if (TextUtils.isEmpty(text)) {
            searchText = null;
            actionListener.hideKeyboard();
        } else {
            searchText = text;
        }
        reloadRequisitions();
    }

    @Override
    public void onBackPressed() {
        mRecyclerView.scrollToPosition(0);
        clearStatusFilter();
    }

    /**
     * Saves a copy of the request with the flag inverted and marked as read, and leaves the given
     * object unchanged.
     */
    private void toggleRequisition(SupportRequest requisition) {
        SupportRequest toggle = requisition.copy();
        toggle.setFlagged(!requisition.isFlagged());
        toggle.setUnread(false);
        dataManager.save(toggle, getCurrentUser().getUserInternalKey(), null);
    }

    /**
     * Opens the host activity with the FAB visible, the feed entry wrapped under EXTRA_FEED_ENTRY,
     * and a menu item for the "ATENDIMENTO" section.
     */
    public static void launchFromFeed(Activity activity, FeedEntry feedEntry, Boolean autoOpen) {
        Intent intent = new Intent(activity, SimpleMenuFragmentActivity.class);
        intent.putExtra("EXTRA_HIDE_FAB", false);
        intent.putExtra("EXTRA_FEED_ENTRY", Parcels.wrap(feedEntry));
        intent.putExtra("EXTRA_MENU", Parcels.wrap(new MenuItem("ATENDIMENTO")));

        SimpleMenuFragmentActivity.startActivityWithTransition(activity, intent, autoOpen);
    }
}
