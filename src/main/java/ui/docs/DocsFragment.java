/*
 * Shows one document as a pull-to-refresh vertical list, whose rows come from DocsAdapter and
 * whose data and click handling live in DocsPresenter. onViewCreated reads the document id from
 * the arguments, attaches this view, loads the document and builds the list. The presenter then
 * calls back through the DocsView methods to refresh rows, show the empty state, stop the
 * spinners, or open links, phone numbers, videos and attachments. The presenter is stopped in
 * onPause and attached again in onResume.
 */
package ui.docs;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import br.com.zalbenia.escolaemmovimento.beityaacov.R;
import app.media.AppUtils;
import ui.fragments.BaseFragment;

import com.google.android.youtube.player.YouTubeApiServiceUtil;
import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubeStandalonePlayer;

import listeners.ItemClickListener;
import models.DocItem;
import navigation.MessageUtils;

public class DocsFragment extends BaseFragment implements DocsView,
                                                          SwipeRefreshLayout.OnRefreshListener,
                                                          ItemClickListener {

    /**
     * Set from outside this class; it must be non-null before onViewCreated, onResume or onPause,
     * which call it directly.
     */
    public DocsPresenter presenter;
    private SwipeRefreshLayout refreshLayout;
    private View noDataView;
    private View loadingView;
    private RecyclerView recyclerView;
    private RecyclerView.LayoutManager layoutManager;
    private DocsAdapter adapter;

    /**
     * The arguments should hold an ID_DOCUMENT int; when the key is missing, Bundle.getInt gives
     * 0.
     */
    public static DocsFragment newInstance(Bundle args) {
        DocsFragment instance = new DocsFragment();
        instance.setArguments(args);
        return instance;
    }

    public static DocsFragment newInstanceForDocument(Integer idDocument) {
        DocsFragment instance = new DocsFragment();
        Bundle b = new Bundle();
        // A null id throws a NullPointerException here when it is unboxed.
        b.putInt("ID_DOCUMENT", idDocument);
        instance.setArguments(b);
        return instance;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        View view = inflater.inflate(R.layout.doc_detail_fragment, container, false);

        this.recyclerView = (RecyclerView) view.findViewById(R.id.docs_fragment_recycler_view);
        this.refreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.docs_fragment_swipe_refresh);
        this.loadingView = view.findViewById(R.id.docs_detail_loading_view);

        this.noDataView = view.findViewById(R.id.docs_detail_no_data_view);
        // The empty state stays hidden until the presenter calls showNoData.
        this.noDataView.setVisibility(View.GONE);

        refreshLayout.setOnRefreshListener(this);
        getToolbarHost().inject(this);

        return view;
    }

    @Override
    public void showError(Exception e) {
        actionListener.handleError(e);
    }

    @Override
    public void showGallery(String[] choices, int arraySize, View arrayAdapter) {
        actionListener.onImagesClick(choices, arraySize, arrayAdapter);
    }

    @Override
    public void openAttachment(DocItem item) {
        actionListener.openAttachment(item.getAttachment());
    }

    @Override
    public void openVideoLink(String url) {
        MessageUtils.showWebPage(getActivity(), url, false, "Video");
    }

    @Override
    public void openPhone(String url) {
        if (!AppUtils.dialPhone(getActivity(), url)) {
            showToastResource(R.string.error_intent);
        }
    }

    @Override
    public void playVideo(String videoId) {
        // The standalone player is used only when the YouTube service reports success. Otherwise
        // the raw argument is opened as a web page, so callers pass a full video URL, and the
        // player gets the id extracted from it.
        YouTubeInitializationResult status = YouTubeApiServiceUtil.isYouTubeApiServiceAvailable(getActivity());
        if (status.equals(YouTubeInitializationResult.SUCCESS)) {
            // Starts at 0 ms with autoplay on and lightbox mode off.
            Intent intent = YouTubeStandalonePlayer.createVideoIntent(getActivity(), "YOUR_YOUTUBE_API_KEY", AppUtils.extractYoutubeId(videoId),
                    0, true, false);
            startActivity(intent);
        } else {
            MessageUtils.showWebPage(getActivity(), videoId, false, "Video");
        }
    }

    @Override
    public void openLink(String url) {
        AppUtils.openUrl(getActivity(), url);
    }

    @Override
    public void downloadAttachment(DocItem item) {
        actionListener.downloadFile(item.getAttachment());
    }

    @Override
    public void refreshList() {
        // Rebinds every row, since the adapter reads the presenter's items directly.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void showNoData() {
        noDataView.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideLoading() {
        // Ends both the pull-to-refresh spinner and the initial loading view.
        refreshLayout.setRefreshing(false);
        loadingView.setVisibility(View.GONE);
    }

    private void setupRecycler() {
        this.layoutManager = new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false);
        this.adapter = new DocsAdapter(getContext(), presenter, this);

        recyclerView.setLayoutManager(this.layoutManager);
        recyclerView.setAdapter(this.adapter);
        // Release map resources when a map row is recycled
        recyclerView.setRecyclerListener(new RecyclerView.RecyclerListener() {
            @Override
            public void onViewRecycled(RecyclerView.ViewHolder holder) {
                if (holder != null) {
                    if (holder instanceof DocsAdapter.DocsMapHolder) {
                        DocsAdapter.DocsMapHolder mapHolder = (DocsAdapter.DocsMapHolder) holder;
                        mapHolder.releaseMap();
                    }
                }
            }
        });
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stopped here and attached again in onResume; on the first start, onViewCreated and
        // onResume both call attachView.
        presenter.stop();
    }

    @Override
    public void onResume() {
        super.onResume();
        presenter.attachView(this);
    }

    @Override
    public void onItemClick(View v, int position) {
        // Only the position and view reach the presenter, which looks up the item itself.
        presenter.onItemClicked(position, v);
    }

    @Override
    public void onRefresh() {
        // The spinner stays on until the presenter calls hideLoading.
        refreshLayout.setRefreshing(true);
        presenter.loadDocument();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Without arguments, nothing loads and the list is never set up.
        if (getArguments() != null) {
            int idDocument = getArguments().getInt("ID_DOCUMENT");
            presenter.attachView(this);
            presenter.setDocumentId(idDocument);
            presenter.loadDocument();
            // The adapter is created after loading starts; it reads the count and items from the
            // presenter on each layout.
            setupRecycler();
        }
    }
}
