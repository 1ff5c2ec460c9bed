/*
 * Shows the current user's messages as a paged, pull-to-refresh list and offers a floating button
 * to write a new one. Every load goes through loadEntries, which passes a DataRequest to the
 * presenter and, in the callback, hands the entries to showEntries and resets the refresh, loading
 * and empty-state views. A refresh (type 0) replaces the list, while scrolling to the end sends a
 * type 2 request keyed by the last entry's date to append older entries. The adapter is built
 * lazily, outlives the view and is reattached to each new RecyclerView. canLoadMore lets the
 * scroll listener keep only one page request pending at a time.
 */
package br.com.zalbenia.escolaemmovimento.nomeescola.presentation.ui.sendMessages.messages;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import br.com.zalbenia.escolaemmovimento.beityaacov.R;
import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.models.news.feed.FeedEntry;
import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.models.resources.MenuItem;
import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.ui.feed.details.DetailActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import app.news.posted.SentMessagesPresenter;

import app.ui.feed.FeedAdapter;

import logging.Logger;

import java.util.List;

import models.DataResponse;

import requests.DataRequest;

import navigation.MessageUtils;

import ui.fragments.BaseFragment;

import listeners.ItemClickListener;
import callbacks.ResultCallback;

/**
 * Acts as its own row-click, pull-to-refresh and floating-button listener, which is why the
 * adapter, mRefresh and the button all receive this.
 */
public class MessagesPostedFragment extends BaseFragment implements ItemClickListener, SwipeRefreshLayout.OnRefreshListener, View.OnClickListener {

    public SentMessagesPresenter presenter;

    @BindView(R.id.messages_posted_recycler_view)
    public RecyclerView mRecyclerView;

    @BindView(R.id.messages_posted_swipe_refresh)
    public SwipeRefreshLayout mRefresh;

    @BindView(R.id.no_data_container)
    public View mNoDataView;

    @BindView(R.id.feed_loading_anim)
    public View mLoadingView;

    private Unbinder unbinder;
    private LinearLayoutManager layoutManager;
    private FeedAdapter adapter;
    /**
     * Written by the scroll listener on each downward scroll; only the sum of this and
     * firstVisibleItem, compared with totalItemCount, is used.
     */
    private int visibleItemCount;
    private int firstVisibleItem;
    private int totalItemCount;
    /**
     * Cleared when the scroll listener sends a page request and set back to true in both
     * loadEntries callbacks, so a failed page load can be retried by scrolling again.
     */
    private boolean canLoadMore;

    /**
     * Runs after each load, whether it succeeds or fails, so the empty-state view is shown exactly
     * when the adapter holds no entries.
     */
    private void updateNoDataView() {
        mNoDataView.setVisibility(getAdapter().getItemCount() == 0 ? View.VISIBLE : View.GONE);
    }

    /**
     * The adapter is created on first use and attached to each new view. It needs mRecyclerView to be bound, so
     * call it only after onCreateView has bound the views.
     */
    private FeedAdapter getAdapter() {
        if (adapter == null) {
            adapter = new FeedAdapter(getActivity(), null, this);
        }
        // Attaches only when the RecyclerView holds a different adapter, so repeated calls do not
        // reset it.
        if (mRecyclerView.getAdapter() != adapter) mRecyclerView.setAdapter(adapter);
        return adapter;
    }

    public static MessagesPostedFragment newInstance() {
        final MessagesPostedFragment fragment = new MessagesPostedFragment();
        // Arguments are an empty Bundle, and the fragment never reads them.
        fragment.setArguments(new Bundle());
        return fragment;
    }

    /**
     * The loading view is shown only for an empty list; appending pages to a filled list shows no
     * loading view. Both callbacks stop the spinners and update the empty view, but only success
     * changes the entries, while an error goes to actionListener.
     */
    private void loadEntries(final DataRequest request) {
        mLoadingView.setVisibility(getAdapter().getItemCount() == 0 ? View.VISIBLE : View.GONE);
        presenter.loadMessages(request, new ResultCallback<DataResponse>() {
            @Override
            public void onSuccess(DataResponse result) {
                canLoadMore = true;
                mRefresh.setRefreshing(false);
                mLoadingView.setVisibility(View.GONE);
                showEntries(result.getEntries(), request);
                updateNoDataView();
            }

            @Override
            public void onError(final Exception e) {
                canLoadMore = true;
                mRefresh.setRefreshing(false);
                mLoadingView.setVisibility(View.GONE);
                actionListener.showError(e);
                updateNoDataView();
            }
        });
    }

    // Type 2 appends older entries, type 0 replaces the whole list
    private void showEntries(final List<FeedEntry> entries, final DataRequest request) {
        // Any type other than 2 or 0 leaves the adapter untouched.
        if (request.getType() == 2) {
            // The count is read before adding, so the inserted range starts at the old end: with
            // 20 entries and 10 new ones, positions 20 to 29 are announced.
            int count = getAdapter().getItemCount();
            getAdapter().addEntries(entries);
            getAdapter().notifyItemRangeInserted(count, entries.size());
        } else if (request.getType() == 0) {
            getAdapter().setEntries(entries);
            getAdapter().notifyDataSetChanged();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.messages_posted_fragment, container, false);
        getToolbarHost().inject(this);
        // The unbinder is kept so onDestroyView can clear the four bound view fields.
        unbinder = ButterKnife.bind(this, view);

        layoutManager = new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false);
        mRefresh.setOnRefreshListener(this);
        mRecyclerView.setLayoutManager(layoutManager);

        canLoadMore = true;

        // Loads older entries when scrolling down reaches the end of the list
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (dy > 0) {
                    firstVisibleItem = layoutManager.getChildCount();
                    totalItemCount = layoutManager.getItemCount();
                    visibleItemCount = layoutManager.findFirstVisibleItemPosition();

                    // The child count plus the first visible position reaching the item count
                    // means the last row is on screen. For example, 8 children from position 42 of
                    // 50 gives 50, which sends one request. canLoadMore then stays false until
                    // that request's callback runs.
                    if (canLoadMore && (firstVisibleItem + visibleItemCount) >= totalItemCount) {
                        canLoadMore = false;
                        // The last entry's date tells the request where the older page starts, and
                        // the token comes from the current user.
                        FeedEntry lastEntry = adapter.getEntry(totalItemCount - 1);
                        loadEntries(new DataRequest(getCurrentUser().getToken(), 2, lastEntry.getEntryDate()));
                    }

                }
            }
        });

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // unbind clears the four bound view fields. The adapter field survives, and getAdapter
        // reattaches it to the next RecyclerView.
        if (unbinder != null) unbinder.unbind();
    }

    @Override
    public void onPause() {
        presenter.dispose();
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // A fresh load runs on resume only when the adapter is empty, so a filled list keeps its
        // entries without a new request.
        if (getAdapter().getItemCount() == 0) onRefresh();
        // The floating button is set up on each resume, not only on a second touch.
        onSecondTouch();
    }

    @Override
    public void onRefresh() {
        // Type 0 with an empty date, which showEntries treats as replacing the whole list.
        loadEntries(new DataRequest(getCurrentUser().getToken(), 0, ""));
    }

    @Override
    public void onSecondTouch() {
        // The button is set up only when cannotShowContent() is false. A ClassCastException from the
        // host is logged instead of crashing.
        if (!cannotShowContent()) {
            try {
                FloatingActionButton fab = actionListener.getFloatingActionButton(this);
                if (fab != null) {
                    fab.setVisibility(View.VISIBLE);
                    fab.setImageResource(R.drawable.message_post_filled);
                    fab.setOnClickListener(this);
                }
            } catch (ClassCastException e) {
                Logger.log(e);
            }
        }
    }

    @Override
    public void onItemClick(View view, int position) {

        // The position is the tapped row's adapter position, and both the entry and that position
        // are passed to DetailActivity.
        final FeedEntry entry = adapter.getEntry(position);

        DetailActivity.start(getActivity(), entry, null, position, true);

    }

    @Override
    public void onClick(View v) {
        // The floating button's click opens the menu item keyed ENVIAR_MENSAGEM through
        // MessageUtils.
        MessageUtils.openMenuItem(getActivity(), null, new MenuItem("ENVIAR_MENSAGEM"));
    }

}
