/*
 * A fragment that shows event details in a vertical RecyclerView backed by an EventDetailAdapter,
 * which is created only once. onCreateView inflates the layout, sets default values for selectedId
 * and clients, and binds the views; onViewCreated then attaches the adapter and layout manager. An
 * event id given through setPendingEventId is loaded through the presenter on each resume while it
 * is not blank.
 */
package br.com.zalbenia.escolaemmovimento.nomeescola.presentation.ui.calendar.details;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import br.com.zalbenia.escolaemmovimento.beityaacov.R;
import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.ui.feed.details.FeedDetailsAdapter;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import java.util.ArrayList;

import app.feed.details.FeedDetailsFragment;

import app.media.AppUtils;

public class EventDetailFragment extends FeedDetailsFragment {

    @BindView(R.id.recycler_view)
    public RecyclerView mRecyclerView;
    @BindView(R.id.loading_data_waiting_view)
    public View mLoadingView;

    private LinearLayoutManager layoutManager;
    private EventDetailAdapter adapter;
    private Unbinder unbinder;

    /**
     * Stays null until setPendingEventId is called; onResume skips null or blank values.
     */
    private String pendingEventId = null;

    /**
     * Needs mRecyclerView to be bound, so it can only run after onCreateView.
     */
    private void setupRecyclerView() {
        layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setAdapter(getAdapter());
        mRecyclerView.setLayoutManager(layoutManager);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The parent's returned view is dropped; this fragment inflates its own layout.
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.feed_detail_fragment, container, false);
        container.setFocusable(true);
        // The defaults of -1 and an empty list let getAdapter build the adapter, whose constructor
        // takes an int, without unboxing a null.
        if (selectedId == null) {
            selectedId = -1;
        }
        if (clients == null) {
            clients = new ArrayList<>();
        }
        // The unbinder is kept so onDestroyView can release the bound views.
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @Override
    public FeedDetailsAdapter getAdapter() {
        // The adapter is created on the first call and then reused, so it keeps the selectedId and
        // clients it was given then.
        if (adapter == null) {
            adapter = new EventDetailAdapter(getContext(), selectedId, clients, feedDetailsPresenter, this);
        }
        return adapter;
    }

    @Override
    public void onAnswerToggled(boolean showDialog) {
        // true shows the loading overlay and false hides it.
        mLoadingView.setVisibility(showDialog ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setupRecyclerView();
    }

    @Override
    public void onWarning(Exception e) {
        // Warnings are shown through the same showError path as errors.
        showError(e);
    }

    public void setPendingEventId(String pendingEventId) {
        this.pendingEventId = pendingEventId;
    }

    @Override
    public void onResume() {
        super.onResume();
        // pendingEventId is never cleared, so every resume loads the same entry again.
        if (AppUtils.isNotBlank(pendingEventId)) {
            feedDetailsPresenter.loadEntry(pendingEventId);
        }
    }
}
