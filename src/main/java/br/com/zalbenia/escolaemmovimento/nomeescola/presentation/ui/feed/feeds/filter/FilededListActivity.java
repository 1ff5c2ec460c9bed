/*
 * Lists the entries held by the feed repository and opens one in DetailActivity when it is tapped.
 * onCreate reads the selected user from SessionCache and puts its token on the optional "request"
 * extra. It then hands the repository's entries to a FeedFilterAdapterTags and toggles the
 * progress bar and the no-data panel. A tap looks up the entry by position in that same list, asks
 * FeedService for its full record and opens the details screen. onResume re-enables adapter clicks
 * and redraws the rows.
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

import app.session.SessionCache;

import br.com.zalbenia.escolaemmovimento.beityaacov.R;
import br.com.zalbenia.escolaemmovimento.nomeescola.common.DefaultApplication;
import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.models.User;
import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.models.news.feed.FeedEntry;
import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.ui.feed.details.DetailActivity;
import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.ui.feed.feeds.filter.adapter.FeedFilterAdapterTags;

import butterknife.BindView;
import butterknife.ButterKnife;

import services.FeedService;

import java.util.ArrayList;
import java.util.List;

import repository.FeedRepository;

import models.DataResponse;
import models.ListHolder;

import ui.fragments.BaseFragment;

import androidx.core.content.ContextCompat;

import app.media.AppUtils;

import listeners.ItemClickListener;
import callbacks.ResultCallback;

public class FilededListActivity extends AppCompatActivity implements ItemClickListener {

	@BindView(R.id.filedListRecyclerView)
	RecyclerView mRecyclerView;
	@BindView(R.id.toolbar)
	Toolbar toolbar;
	@BindView(R.id.loading_progress_bar)
	ProgressBar loading;
	@BindView(R.id.no_data_feed)
	LinearLayout noData;

	/**
	 * This is the same list object the adapter gets in populateList, so a position reported by
	 * onItemClick indexes it directly.
	 */
	private List<FeedEntry> entries = new ArrayList<>();
	private ListHolder request;
	/**
	 * Nothing in this class assigns feedService or feedRepository; onCreate and onItemClick use
	 * them only after the app component's inject call in onCreate.
	 */
	public FeedService feedService;
	public Context context;
	public FeedRepository feedRepository;
	private FeedFilterAdapterTags adapter;
	private User user;
	public SessionCache sessionCache;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_filed_list);
		ButterKnife.bind(this);
        Intent intent = getIntent();
		setTitle(getString(R.string.filed_feed));
		toolbar.setBackgroundColor(AppUtils.getPrimaryColor(getApplicationContext()));
		toolbar.setTitleTextColor(ContextCompat.getColor(this, R.color.white));
		toolbar.setNavigationIcon(R.drawable.ic_arrowback_24dp);
		setSupportActionBar(toolbar);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		BaseFragment baseFragment = new BaseFragment();
		context = getApplicationContext();
		((DefaultApplication) context).getAppComponent().inject(this);
		loading.setVisibility(View.VISIBLE);
		// The user is read once and onItemClick reuses it for every lookup; its token goes on the
		// request only when the "request" extra is present.
		user = SessionCache.getInstance(this).getSelectedUser();
		if  (intent.hasExtra("request")){
			request = intent.getParcelableExtra("request");
			request.setToken(user.getToken());
		}
		noData.setVisibility(View.GONE);
		// The repository is read in one synchronous call before the adapter is built, so the
		// progress bar shown above is hidden again before onCreate returns.
		entries = feedRepository.getEntries();
		populateList(entries);
		loading.setVisibility(View.INVISIBLE);
		if (entries.size() == 0) {
			noData.setVisibility(View.VISIBLE);
		}
		// An empty result hides the progress bar and shows the no-data panel, plus a long toast
		// with the communication-failure text.
		if (entries == null || entries.size() == 0) {
			loading.setVisibility(View.GONE);
			noData.setVisibility(View.VISIBLE);
			Toast.makeText(getApplicationContext(), R.string.commuication_failure, Toast.LENGTH_LONG).show();
		}
	}

	private void populateList(List<FeedEntry> entries) {
		LinearLayoutManager layoutManager = new LinearLayoutManager(this);
		mRecyclerView.setLayoutManager(layoutManager);
		adapter = new FeedFilterAdapterTags(this, entries, this);
		mRecyclerView.setAdapter(adapter);
		mRecyclerView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case android.R.id.home:
				finish();
				return true;
			default:
				return super.onOptionsItemSelected(item);
		}
	}

	@Override
	public void onItemClick(View view, final int position) {
		FeedEntry entry = entries.get(position);
		// onSuccess opens DetailActivity with the first element of the response data and the
		// tapped position. onError does nothing, so a failed lookup leaves the user on this list.
		feedService.getFeedEntry(this.user, entry.getId(), new ResultCallback<DataResponse>() {
			@Override
			public void onSuccess(DataResponse response) {
				FeedEntry cachedEntry = response.getData().get(0);
				DetailActivity.start(FilededListActivity.this, cachedEntry, null, position, false);
			}

			@Override
			public void onError(Exception throwable) { }
		});
	}

    @Override
    public void onResume() {
        super.onResume();
        // The adapter exists only after populateList has run; each return to this screen
        // re-enables clicks and rebinds every row.
        if (this.adapter != null){
            this.adapter.setClickable(true);
            this.adapter.notifyDataSetChanged();
        }
        if (entries.size() == 0){
            noData.setVisibility(View.VISIBLE);
        }
    }
}
