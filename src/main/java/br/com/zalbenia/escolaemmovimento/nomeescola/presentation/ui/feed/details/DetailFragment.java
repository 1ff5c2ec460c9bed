/*
 * Shows a feed entry's details in a vertical RecyclerView. Its adapter is made once, from the
 * inherited selected id, clients and presenter, which are set before the view is created.
 * Attachment menu choices go to the presenter and row clicks go to onRowClick.
 */
package br.com.zalbenia.escolaemmovimento.nomeescola.presentation.ui.feed.details;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import app.feed.details.FeedDetailsFragment;
import br.com.zalbenia.escolaemmovimento.beityaacov.R;

/**
 * A feed entry's details: the entry, its interactions, its HTML body, attachments and links, in a
 * vertical list backed by FeedDetailsAdapter.
 */
public class DetailFragment extends FeedDetailsFragment {

    private RecyclerView recyclerView;
    private View loadingView;
    private FeedDetailsAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.feed_detail_fragment, container, false);
        // Defaults set before getAdapter runs: no selected row (-1) and no clients, so the adapter
        // never receives null.
        if (selectedId == null) {
            selectedId = -1;
        }
        if (clients == null) {
            clients = new ArrayList<>();
        }
        recyclerView = view.findViewById(R.id.recycler_view);
        loadingView = view.findViewById(R.id.loading_data_waiting_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        recyclerView.setAdapter(getAdapter());
        return view;
    }

    public void setSelectedId(Integer selectedId) {
        this.selectedId = selectedId;
    }

    public void setClients(java.util.List<br.com.zalbenia.escolaemmovimento.nomeescola.presentation.models.Client> clients) {
        this.clients = clients;
    }

    @Override
    public FeedDetailsAdapter getAdapter() {
        // Created once; later setSelectedId or setClients calls don't reach an adapter that
        // already exists.
        if (adapter == null) {
            adapter = new FeedDetailsAdapter(getContext(), selectedId, clients, feedDetailsPresenter, this);
        }
        return adapter;
    }

    @Override
    public void onAnswerToggled(boolean isOpen) {
        if (loadingView != null) {
            // The waiting view shows while an answer is open and hides when it closes.
            loadingView.setVisibility(isOpen ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void onItemClick(View view, int position) {
        // Forwards to onRowClick with 0 as its second argument.
        onRowClick(view, 0, position);
    }

    /** An option of an attachment's menu: its group is the row, its id the option. */
    @Override
    public void onOptionSelected(android.view.MenuItem item) {
        // feedDetailsPresenter is the one DetailActivity passes in through setPresenter.
        feedDetailsPresenter.onAttachmentOption(item.getGroupId(), item.getItemId());
    }
}
