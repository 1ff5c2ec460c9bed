/*
 * Lists the documents of one folder, identified by the integer id in the fragment arguments, with
 * pull-to-refresh and paging on scroll. A Dagger component injects the presenter in onCreateView.
 * onViewCreated then gives it the folder and attaches this fragment as its view, and the presenter
 * calls back through the DocumentsView methods to redraw the list, hide loading, show errors or
 * open items. The presenter is stopped on pause and reattached on resume, and it refreshes only
 * when it holds no documents.
 */
package app.documents;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import br.com.zalbenia.escolaemmovimento.beityaacov.R;

import javax.inject.Inject;

import listeners.ItemClickListener;
import models.Document;
import navigation.DocumentIntents;
import navigation.MessageUtils;
import ui.fragments.BaseFragment;

/**
 * Fragment contendo uma lista de documentos
 */
public class DocumentsFragment extends BaseFragment implements 
        SwipeRefreshLayout.OnRefreshListener, ItemClickListener, DocumentsView {
    private RecyclerView recyclerView;
    private SwipeRefreshLayout swipeRefresh;
    /**
     * Kept in a field so the scroll listener can ask it for the last visible position.
     */
    private LinearLayoutManager layoutManager;
    private DocumentsAdapter adapter;
    private View loadingView;
    private View noDataView;
    /**
     * Paging gate. It is cleared when a next-page request starts and set back to true when the
     * view is created or a load finishes.
     */
    private boolean canLoadMore;

    @Inject
    public DocumentsPresenter presenter;

    private void setupRecyclerView() {
        layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        // The adapter reads the presenter directly, so this must run after injection. Since
        // onViewCreated follows onCreateView, that holds.
        adapter = new DocumentsAdapter(presenter, this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                int lastVisiblePosition = layoutManager.findLastVisibleItemPosition();
                // Request the next page once the last item becomes visible
                if (dy != 0 &&
                        canLoadMore &&
                        lastVisiblePosition == presenter.getCount() - 1) {
                    // The gate is cleared before the call so further scroll events during the
                    // request do not send another loadMore. With 20 items, reaching position 19
                    // fires it once. The dy != 0 test skips the onScrolled call that RecyclerView
                    // makes after a layout with no scrolling.
                    canLoadMore = false;
                    presenter.loadMore();
                }
            }
        });
    }

    public DocumentsFragment() {

    }

    /**
     * onViewCreated reads the id from these arguments, so the fragment must be created through
     * this method.
     */
    public static DocumentsFragment newInstance(int documentId) {
        DocumentsFragment fragment = new DocumentsFragment();
        Bundle args = new Bundle();
        args.putInt("ID_DOCUMENT", documentId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.docs_fragment, container, false);
        recyclerView = (RecyclerView) view.findViewById(R.id.docs_fragment_recycler_view);
        swipeRefresh = (SwipeRefreshLayout) view.findViewById(R.id.docs_fragment_swipe_refresh);
        loadingView = view.findViewById(R.id.docs_fragment_loading_view);
        noDataView = view.findViewById(R.id.docs_fragment_no_data_view);
        // Only showNoData changes this afterwards, and it only ever makes the view visible.
        noDataView.setVisibility(View.GONE);
        swipeRefresh.setOnRefreshListener(this);
        // Each new view starts with paging open.
        canLoadMore = true;

        // Injection happens here so that the presenter exists before onViewCreated and onResume
        // use it.
        DaggerDocumentsComponent.builder()
                .hostComponent(
                        getToolbarHost())
                .build()
                .inject(this);
        return view;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pairs with attachView in onResume.
        presenter.stop();
    }

    @Override
    public void onResume() {
        super.onResume();
        // On first start this repeats the attach made in onViewCreated. An empty presenter, such
        // as on first show or for an empty folder, triggers a refresh on every resume.
        presenter.attachView(this);

        if (presenter.getCount() == 0){
            presenter.refresh();
        }
    }

    @Override
    public void onRefresh() {
        // hideLoading clears this spinner once the presenter finishes.
        swipeRefresh.setRefreshing(true);
        presenter.refresh();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        int documentId = getArguments().getInt("ID_DOCUMENT");
        Document document = new Document();
        document.setId(documentId);

        presenter.setFolder(document);
        presenter.attachView(this);

        setupRecyclerView();
    }

    @Override
    public void showError(Exception exception) {
        actionListener.showError(exception);
    }

    @Override
    public void hideLoading() {
        // This is the only place, besides onCreateView, that reopens paging, so every finished
        // load allows the next page.
        canLoadMore = true;
        swipeRefresh.setRefreshing(false);
        loadingView.setVisibility(View.GONE);
    }

    @Override
    public void openDocument(Document document) {
        // Depending on isScrollable(), the document opens either as a fragment titled with its
        // name or through MessageUtils from the activity.
        if (isScrollable()) {
            actionListener.openFragment(DocumentIntents.build(document), document.getName());
        } else {
            MessageUtils.openDocument(getActivity(), document);
        }
    }

    @Override
    public void openDocumentById(Document document) {
        if (isScrollable()) {
            actionListener.openFragment(DocumentIntents.build(document), document.getName());
        } else {
            // Unlike openDocument, the fallback opens a folder by id and name.
            MessageUtils.openFolder(getActivity(), document.getId(), document.getName());
        }
    }

    @Override
    public void onItemClick(View view, int position) {
        presenter.onItemSelected(position);
    }

    @Override
    public void refreshList() {
        // A full rebind; each holder still skips its icon when the image URL is unchanged.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void showNoData() {
        noDataView.setVisibility(View.VISIBLE);
    }

}
