/*
 * Shows the current user's pending items from the loader's cache under one of two filters, and
 * redraws from the cache after every successful fetch. onCreateView wires both refresh layouts to
 * onRefresh, sets the unanswered filter and draws the cache. onResume and onRefresh start a fetch
 * whose success calls refreshList, which re-reads the cache for the filter held in showUnanswered.
 * onPause stops the spinner and cancels the loader. Which refresh layout is visible depends on
 * whether the adapter has rows, and the spinner always appears on the visible one.
 */
package app.pendency.ui;

import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import br.com.zalbenia.escolaemmovimento.beityaacov.R;
import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.ui.feed.details.DetailActivity;

import app.data.remote.PendencyRepository;
import app.model.FeedItem;
import app.session.SessionCache;
import datasource.PendencyLoader;
import errors.ApiException;
import async.AsyncLoader;
import ui.fragments.BaseFragment;
import config.DebugConfig;
import callbacks.ErrorCallback;

import java.sql.Timestamp;
import java.util.Collections;
import java.util.List;

import org.json.JSONException;

/**
 * Lists pending items under an answered or unanswered filter, with pull-to-refresh on both the
 * list and the empty view.
 */
public class PendencyFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener,
        AdapterView.OnItemClickListener, AbsListView.OnScrollListener {
    private Button answeredButton;
    private View unansweredBar;
    private View answeredBar;
    private SessionCache pendencyStore;
    private SwipeRefreshLayout listRefresh;
    private SwipeRefreshLayout emptyRefresh;
    private TextView noDataText;
    /**
     * Created in onCreateView; refreshList and loadPendency both read it, so neither may run
     * before that.
     */
    private PendencyLoader loader;
    /**
     * Built on the first showItems call, then reused with its items swapped for both filters.
     */
    private FeedListAdapter adapter;
    private ListView listView;
    /**
     * Added once to the ListView as a header, so ListView positions run one ahead of adapter
     * indexes.
     */
    private View loadingHeader;
    private View loadingProgress;
    /**
     * Filter reapplied by refreshList; it must be set before refreshList unboxes it.
     */
    private Boolean showUnanswered;
    private Button unansweredButton;

    /**
     * Starts a fetch for the current user, passing the stored last-sync time for the pendency key.
     * It is called from onResume and from either pull-to-refresh.
     */
    private void loadPendency(){
        Timestamp lastRefresh = SessionCache.getInstance(getHostActivity())
                .getTimestamp(getCurrentUser(), DebugConfig.PENDENCY_KEY, DebugConfig.LAST_SYNC_KEY);
        // On success the list is redrawn from getCached for the current filter rather than from
        // data.
        loader.fetch(getCurrentUser(), lastRefresh, new AsyncLoader.LoadCallback<List<FeedItem>>(){
            @Override
            public void onSuccess(List<FeedItem> data) {
                refreshList();
            }
        }, new ErrorCallback() {
            @Override
            public void onError(Exception error) {
                // Errors reach actionListener only when cannotShowContent() is false, the same check
                // that makes refreshList return early.
                if(cannotShowContent()){
                    return;
                }
                actionListener.showError(error);

            }
        });
    }

    private void showItems(List<FeedItem> items) {
        // A null list from the cache leaves the adapter, the list and the empty state as they
        // were.
        if (items == null) {
            return;
        }
        // Sorts in place, so the list from getCached is reordered.
        Collections.sort(items);

        if (adapter == null) {
            adapter = new FeedListAdapter(getHostActivity(), items);
        } else {
            adapter.setItems(items);
        }
        // setAdapter runs every time, even with the reused adapter; ListView wraps it together
        // with the header added in onCreateView.
        listView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        // Must run after the adapter update, since it decides which refresh layout is visible.
        updateEmptyState();
    }

    private void highlightFilter(View pressedFilter, View secondFilter) {
        // The highlight colour comes from the host through actionListener, while the other bar is
        // reset to the transparent colour resource.
        pressedFilter.setBackgroundColor(actionListener.getHighlightColor());
        secondFilter.setBackgroundResource(R.color.transparent);

    }

    private void setRefreshing(Boolean isRefresing) {
        // Only the visible layout can show the spinner.
        SwipeRefreshLayout currentRefreshing = listRefresh.getVisibility() == View.VISIBLE ? listRefresh : emptyRefresh;
        currentRefreshing.setRefreshing(isRefresing);
    }


    private void showAnsweredPendency() {

        try {
            // The bar highlight changes even when getCached then throws; the list is left as it
            // was.
            highlightFilter(answeredBar, unansweredBar);
            showItems(loader.getCached(getCurrentUser(), DebugConfig.ANSWERED_FILTER));
        } catch (JSONException | ApiException e) {
            // Failures reading the cache are only printed, never shown to the user.
            e.printStackTrace();
        }
    }

    private void updateEmptyState() {
        // The loading header belongs to the ListView, not the adapter, so a header-only list
        // counts as empty.
        if (adapter == null || adapter.getCount() == 0) { // its empty?
            // For example, an empty cache for the chosen filter shows the no-data layout and hides
            // the list layout, so the next setRefreshing call targets the empty layout.
            emptyRefresh.setVisibility(View.VISIBLE);
            listRefresh.setVisibility(View.GONE);
        } else { // got items
            emptyRefresh.setVisibility(View.GONE);
            listRefresh.setVisibility(View.VISIBLE);
        }
    }

    private void showUnansweredPendency() {
        try {
            // Same steps as showAnsweredPendency with the bars swapped; errors are printed the
            // same way.
            highlightFilter(unansweredBar, answeredBar);
            showItems(loader.getCached(getCurrentUser(),
                    DebugConfig.UNANSWERED_FILTER));
        } catch (JSONException | ApiException e) {
            e.printStackTrace();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        View root = inflater.inflate(R.layout.pendency_fragment, container, false);
        // Every newly built view starts on the unanswered filter, whatever was chosen before.
        this.showUnanswered = Boolean.TRUE;

        this.listView = (ListView) root.findViewById(R.id.pendency_list_view);

        // Filter buttons
        this.unansweredButton = (Button) root.findViewById(R.id.filter_button_unanswered);
        this.answeredButton = (Button) root.findViewById(R.id.filter_button_answered);
        this.unansweredBar = root.findViewById(R.id.filter_button_unanswered_bar);
        this.answeredBar = root.findViewById(R.id.filter_button_answered_bar);
        this.noDataText = (TextView) root.findViewById(R.id.no_data_text_view);
        this.pendencyStore = SessionCache.getInstance(getHostActivity());
        listView.setOnScrollListener(this);

        this.listRefresh = (SwipeRefreshLayout) root.findViewById(R.id.pendency_swipe_container);
        // Both layouts report to this fragment's onRefresh, so a pull on the empty view fetches
        // just like a pull on the list.
        this.listRefresh.setOnRefreshListener(this);
        this.listRefresh.setColorSchemeResources(
                R.color.base_color_app,
                R.color.white,
                R.color.base_color_app,
                R.color.base_color_app_secondary);

        this.emptyRefresh = (SwipeRefreshLayout) root.findViewById(R.id.no_data);
        this.emptyRefresh.setOnRefreshListener(this);
        this.emptyRefresh.setColorSchemeResources(
                R.color.base_color_app,
                R.color.white,
                R.color.base_color_app,
                R.color.base_color_app_secondary);

        // Loading header
        this.loadingHeader = inflater.inflate(R.layout.loading_new_data, null, false);
        // Added before any setAdapter call. From here on, item-click positions count this header.
        listView.addHeaderView(this.loadingHeader);
        listView.setHeaderDividersEnabled(false);

        this.loadingProgress = loadingHeader.findViewById(R.id.progress_loading_data);
        // Hidden from the start; the header row itself stays in the list.
        this.loadingProgress.setVisibility(View.GONE);

        answeredButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The field is set before the cache is shown, so later refreshList calls after a
                // fetch keep this filter.
                showUnanswered = Boolean.FALSE;
                showAnsweredPendency();
            }
        });

        unansweredButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showUnanswered = Boolean.TRUE;
                showUnansweredPendency();
            }
        });
        listView.setOnItemClickListener(this);


        // setNestedScrollingEnabled exists only from API 21.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            listView.setNestedScrollingEnabled(true);
        }
        noDataText.setText(activity.getResources().getString(R.string.pendency_fragment_no_data));
        // Must exist before refreshList, which reads the cache through it.
        loader = new PendencyRepository(getHostActivity());
        // Draws whatever the cache already holds for the default filter; the first fetch only
        // starts in onResume.
        refreshList();
        return root;
    }

    /**
     * Public entry point that is also the fetch success callback. It stops the spinner and redraws
     * from the cache for the current filter, and does nothing once cannotShowContent is true.
     */
    public void refreshList() {
        if(cannotShowContent()){
            return;
        }
        setRefreshing(false);
        if (showUnanswered) {
            showUnansweredPendency();
        } else {
            showAnsweredPendency();
        }
    }

    @Override
    public void onPause() {
        // Turns the spinner off before the loader is cancelled. Otherwise only refreshList, run
        // from a fetch's success, stops it, and the error callback never touches it.
        setRefreshing(false);
        // The loader is created in onCreateView, so it is null if no view was built.
        if(loader != null) {
            loader.cancel();
        }
        super.onPause();

    }

    @Override
    public void onResume() {
        super.onResume();
        // A fetch starts on every resume, without a spinner; only onRefresh shows one.
        loadPendency();
    }

    @Override
    public void onRefresh() {
        // Shows the spinner on the currently visible layout; refreshList turns it off on success,
        // or onPause does.
        setRefreshing(true);
        loadPendency();
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        FeedItem item = (FeedItem) adapterView.getItemAtPosition(position);
        // The header position yields null here. Other rows pass their adapter index.
        if (item == null) {
            return;
        }
        // With one header, a tap on ListView position 3 opens adapter index 2.
        DetailActivity.start(getHostActivity(), item.getContent(), null, position - listView.getHeaderViewsCount(), true);
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Uses the fragment's own list instead of the view argument; the two are the same, since
        // only listView registers this listener.
        handleScrollPosition(listView);
    }
}
