/*
 * Lists the feed entries that the injected FeedRepository returns as pending. When one is tapped,
 * it fetches the entry again through FeedService and opens DetailActivity. onCreate runs in a
 * fixed order (bind views, style the toolbar, inject services, read the selected user, then load
 * entries and build the list) because each step uses what the previous one set. The entries list
 * is shared by the adapter and onItemClick, so a row position is also an index into entries.
 * onResume builds a fresh adapter over the same entries every time the screen comes back.
 */
package br.com.zalbenia.escolaemmovimento.nomeescola.presentation.ui.feed.feeds.filter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import models.DataResponse;
import models.ListHolder;

import br.com.zalbenia.escolaemmovimento.beityaacov.R;
import br.com.zalbenia.escolaemmovimento.nomeescola.common.DefaultApplication;
import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.models.User;
import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.models.news.feed.FeedEntry;
import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.ui.feed.details.DetailActivity;
import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.ui.feed.feeds.filter.adapter.FeedFilterAdapterTags;

import butterknife.BindView;
import butterknife.ButterKnife;

import androidx.core.content.ContextCompat;

import ui.fragments.BaseFragment;

import java.util.ArrayList;
import java.util.List;

import listeners.ItemClickListener;
import callbacks.ResultCallback;

import repository.FeedRepository;

import services.FeedService;

import app.session.SessionCache;

import app.media.AppUtils;

/**
 * Passes itself as the click listener to each adapter it creates.
 */
public class PendingListActivity extends AppCompatActivity implements ItemClickListener {

    /**
     * Looked up under filedListRecyclerView, which the activity_filed_list layout set in onCreate
     * must provide.
     */
    @BindView(R.id.filedListRecyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.loading_progress_bar)
    ProgressBar loading;
    @BindView(R.id.no_data_feed)
    LinearLayout noData;

    private User user;

    public SessionCache appHelper;
    public FeedService feedService;
    public FeedRepository feedRepository;
    private FeedFilterAdapterTags adapter;
    /**
     * Empty by default so that size checks have a list before onCreate assigns the pending
     * entries.
     */
    private List<FeedEntry> entries = new ArrayList<>();
    private ListHolder request;
    public Context appContext;

    /**
     * Runs from onCreate and again from each onResume. Every call makes a new adapter bound to
     * data and adds one more DividerItemDecoration to the same RecyclerView.
     */
    private void setupRecyclerView(List<FeedEntry> data){
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(layoutManager);
        adapter = new FeedFilterAdapterTags(this, data, this);
        mRecyclerView.setAdapter(adapter);
        mRecyclerView.addItemDecoration(new DividerItemDecoration(this, LinearLayoutManager.VERTICAL));
    }

    @Override
    public void onItemClick(View v, final int position) {
        // Fetches the full entry by the id of the tapped row. position is captured as final so the
        // callback can pass it on.
        feedService.getFeedEntry(this.user, this.entries.get(position).getId(), new ResultCallback<DataResponse>() {
            @Override
            public void onSuccess(DataResponse result) {
                // Only the first element of the returned data is used, cast to FeedEntry.
                FeedEntry feed = (FeedEntry) result.getData().get(0);
                DetailActivity.start(PendingListActivity.this, feed, null, position, false);
            }
            @Override
            public void onError(Exception e) {}

        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_filed_list);
        // Must run before any use of toolbar, loading or noData, which stay null until bound.
        ButterKnife.bind(this);

        Intent intent = getIntent();

        setTitle(getString(R.string.pending_feed));

        this.toolbar.setBackgroundColor(AppUtils.getPrimaryColor(getApplicationContext()));
        this.toolbar.setTitleTextColor(ContextCompat.getColor(this, R.color.white));
        this.toolbar.setNavigationIcon(R.drawable.ic_arrowback_24dp);
        setSupportActionBar(this.toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        BaseFragment base = new BaseFragment();

        this.appContext = getApplicationContext();
        // Dependencies come from the application's component
        ((DefaultApplication) this.appContext).getAppComponent().inject(this);
        this.loading.setVisibility(View.VISIBLE);

        // Read before the request block so that its token can be copied into the request.
        this.user = SessionCache.getInstance(this).getSelectedUser();

        if (intent.hasExtra("request")) {
            this.request = (ListHolder) intent.getParcelableExtra("request");
            this.request.setToken(this.user.getToken());
        }
        noData.setVisibility(View.GONE);
        // feedRepository is available only after the inject call above.
        this.entries = this.feedRepository.getPendingEntries();
        setupRecyclerView(this.entries);
        // Example: an empty pending list takes the spinner to INVISIBLE, then GONE, makes noData
        // VISIBLE and shows a long communication-failure toast.
        this.loading.setVisibility(View.INVISIBLE);
        if (this.entries.size() == 0)
            noData.setVisibility(View.VISIBLE);
        if (this.entries == null || entries.size() == 0) {
            this.loading.setVisibility(View.GONE);
            noData.setVisibility(View.VISIBLE);
            Toast.makeText(getApplicationContext(), R.string.commuication_failure, Toast.LENGTH_LONG).show();
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // The up arrow finishes this activity.
        if (id == android.R.id.home) {
            finish();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResume(){
        super.onResume();
        // Re-enables clicks on the current adapter and redraws it after the user returns from
        // another screen.
        if (adapter != null) {
            adapter.setClickable(true);
            adapter.notifyDataSetChanged();
        }
        if (this.entries.size() == 0)
            noData.setVisibility(View.VISIBLE);
        // onResume also runs right after onCreate, so on first launch the list is set up twice and
        // the adapter made in onCreate is replaced.
        setupRecyclerView(this.entries);
    }

}
