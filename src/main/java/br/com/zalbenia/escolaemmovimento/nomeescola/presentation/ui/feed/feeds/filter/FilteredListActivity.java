/*
 * Shows the feed results for the filter built on the previous screen: chips for the active keyword
 * and types, cached matches first and server matches added afterwards. onCreate reads the
 * "request" extra, marks its chips, adds the user's token and fills the list from
 * feedRepository.loadEntries. It then sends the same request to feedService.requestFeed and
 * appends only server items whose id is not listed yet. The returned subscription goes into the
 * CompositeDisposable that onDestroy disposes. A tap opens DetailActivity directly for entries not
 * flagged cameFromFilter, and fetches the full entry first for the others.
 */
package br.com.zalbenia.escolaemmovimento.nomeescola.presentation.ui.feed.feeds.filter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.media.AppUtils;
import app.media.DialogUtils;
import app.media.MessageType;
import app.session.SessionCache;

import br.com.zalbenia.escolaemmovimento.beityaacov.R;
import br.com.zalbenia.escolaemmovimento.nomeescola.common.DefaultApplication;
import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.models.User;
import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.models.news.feed.FeedEntry;
import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.ui.feed.details.DetailActivity;
import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.ui.feed.feeds.filter.adapter.FeedFilterAdapter;

import butterknife.BindView;
import butterknife.ButterKnife;

import services.FeedService;

import java.util.ArrayList;
import java.util.List;

import repository.FeedRepository;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import models.DataResponse;
import models.FeedItem;
import models.FeedListResponse;
import models.ListHolder;

import ui.fragments.BaseFragment;

import androidx.core.content.ContextCompat;

import listeners.ItemClickListener;
import callbacks.ResultCallback;

public class FilteredListActivity extends AppCompatActivity implements ItemClickListener {

	@BindView(R.id.feedListRecyclerView)
	RecyclerView mRecyclerView;
	@BindView(R.id.toolbar)
	Toolbar toolbar;
	@BindView(R.id.loading_progress_bar)
	ProgressBar loading;
	@BindView(R.id.no_data_feed)
	LinearLayout noData;
	@BindView(R.id.filter_comunicate)
	TextView filterComunicate;
	@BindView(R.id.filter_enquete)
	TextView filterEnquete;
	@BindView(R.id.filter_picture)
	TextView filterPicture;
	@BindView(R.id.filter_noticia)
	TextView filterNews;
	@BindView(R.id.filter_ocur)
	TextView filterOcur;
	@BindView(R.id.filter_ptfolio)
	TextView filterPortfolio;
	@BindView(R.id.filter_video)
	TextView filterVideo;
	@BindView(R.id.filter_key_word)
	TextView filterKeyWord;
	@BindView(R.id.loading_data_progress)
	LinearLayout loadingData;
	@BindView(R.id.filter_ent_sai)
	TextView filterEntSai;
	@BindView(R.id.filter_rel_diario)
	TextView filterRelDiario;
	@BindView(R.id.filter_li_casa)
	TextView filterLiCasa;
	@BindView(R.id.filter_cont_min)
	TextView filterContMin;

	/**
	 * The adapter is built over this very list object, so the addAll in onSuccess followed by
	 * notifyDataSetChanged shows the new rows without a new adapter.
	 */
	private List<FeedEntry> entries = new ArrayList<>();
	private List<FeedItem> responses = new ArrayList<>();
	private ListHolder request;
	public FeedService feedService;
	public Context context;
	public FeedRepository feedRepository;
	private FeedFilterAdapter adapter;
	/**
	 * Created lazily by getCompositeDisposable, and null until the first subscription is added.
	 */
	private CompositeDisposable disposables;
	User user;
	public SessionCache sessionCache;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_filtered_list);
		ButterKnife.bind(this);
        Intent intent = getIntent();
		setTitle("Resultado");
		toolbar.setBackgroundColor(AppUtils.getPrimaryColor(getApplicationContext()));
		toolbar.setTitleTextColor(ContextCompat.getColor(this, R.color.white));
		toolbar.setNavigationIcon(R.drawable.ic_arrowback_24dp);
		setSupportActionBar(toolbar);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		BaseFragment baseFragment = new BaseFragment();
		context = getApplicationContext();
		((DefaultApplication) context).getAppComponent().inject(this);
		loading.setVisibility(View.VISIBLE);
		user = SessionCache.getInstance(this).getSelectedUser();
		// The rest of onCreate dereferences request, so the screen expects to be started with the
		// "request" extra, as FilterFeedActivity does.
		if  (intent.hasExtra("request")){
			request = intent.getParcelableExtra("request");
		}
		applyFilterChips(request);
		request.setToken(user.getToken());
		noData.setVisibility(View.GONE);
		loadingData.setVisibility(View.VISIBLE);
		// Cached matches are shown at once. The loading row stays visible only when this cache
		// read returned nothing, until a server callback hides it.
		entries = feedRepository.loadEntries(request);
		if (entries.size() != 0){
			loadingData.setVisibility(View.GONE);
		}
		loading.setVisibility(View.GONE);
		setupRecycler(entries);
		loading.setVisibility(View.INVISIBLE);
		if (entries.size() == 0) {
			noData.setVisibility(View.VISIBLE);
		}
		// The same request, now carrying the token, goes to the server; both callbacks turn off
		// show-more and hide the loading indicators.
		Disposable entriesSubscription = feedService.requestFeed(user, request, new ResultCallback<FeedListResponse>() {
			@Override
			public void onSuccess(FeedListResponse response) {
				responses = response.getItems();
				noData.setVisibility(View.GONE);
				adapter.setShowMore(false);
				List<FeedEntry> entriesList = toFeedEntries(responses); //  converter em FeedEntry
				List<FeedEntry> entriesListAux = new ArrayList<>();
				// When the list is not empty, each server entry is kept only if no listed entry
				// has an equal id. For example, listed ids 1 and 2 with server ids 2 and 3 append
				// just 3. An empty list takes all server entries without this check.
				if (entries.size() != 0){
					for (FeedEntry entryAux: entriesList) {
						boolean alreadyListed = false;
						for (FeedEntry entry: entries) {
							if (entryAux.getId().equals(entry.getId())) {
								alreadyListed = true;
								break;
							}
						}
						if (!alreadyListed) {
							entriesListAux.add(entryAux);
						}
					}
					entriesList = entriesListAux;
				}
				entries.addAll(entriesList);
				adapter.notifyDataSetChanged();
				loadingData.setVisibility(View.GONE);
				loading.setVisibility(View.GONE);
				if (entries.size() == 0) {
					noData.setVisibility(View.VISIBLE);
				}
			}

			@Override
			public void onError(Exception throwable) {
				loadingData.setVisibility(View.GONE);
				loading.setVisibility(View.GONE);
				// On failure the cached entries stay on screen, and the no-data panel appears only
				// when there were none.
				if (entries.size() == 0) {
					noData.setVisibility(View.VISIBLE);
				}
				adapter.setShowMore(false);
			}
		});
		getCompositeDisposable().add(entriesSubscription);
		loading.setVisibility(View.INVISIBLE);
	}

	private void setupRecycler(List<FeedEntry> entries) {
		LinearLayoutManager layoutManager = new LinearLayoutManager(this);
		mRecyclerView.setLayoutManager(layoutManager);
		adapter = new FeedFilterAdapter(this, entries, this, request);
		// Show-more is turned on only when the cache gave entries; the server callbacks turn it
		// off again.
		if (entries.size() != 0){
			adapter.setShowMore(true);
		}
		mRecyclerView.setAdapter(adapter);
		mRecyclerView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
	}

	private void applyFilterChips(ListHolder request) {
		for (String s: request.getKeywords()) {
			s.equals("");
		}
		// A non-null keyword is shown in the primary color, but the empty string
		// FilterFeedActivity sends for no keyword hides the chip again. getKeyword must not be
		// null when the equals check below runs.
		if (request.getKeyword() != null) {
			filterKeyWord.setText(request.getKeyword());
			filterKeyWord.setTextColor(AppUtils.getPrimaryColor(this));
			filterKeyWord.setVisibility(View.VISIBLE);
		}
		if (request.getKeyword().equals("")){
			filterKeyWord.setVisibility(View.GONE);
		}
		// Each type string in keywords makes its chip visible. ENTRADA and SAIDA share one chip,
		// as do REL_DIARIO and REL_DIARIO_MASC, and strings that match no MessageType name are
		// ignored. This method only shows chips and never hides them.
		if (request.getKeywords() != null){
			for (String type: request.getKeywords()) {
				if (type.equals(MessageType.COMUNICADO.name())){
					filterComunicate.setVisibility(View.VISIBLE);
				}
				if (type.equals(MessageType.ENQUETE.name())){
					filterEnquete.setVisibility(View.VISIBLE);
				}
				if (type.equals(MessageType.FOTO.name())){
					filterPicture.setVisibility(View.VISIBLE);
				}
				if (type.equals(MessageType.NOTICIA.name())){
					filterNews.setVisibility(View.VISIBLE);
				}
				if (type.equals(MessageType.OCORRENCIA.name())){
					filterOcur.setVisibility(View.VISIBLE);
				}
				if (type.equals(MessageType.PORTIFOLIO.name())){
					filterPortfolio.setVisibility(View.VISIBLE);
				}
				if (type.equals(MessageType.VIDEO.name())){
					filterVideo.setVisibility(View.VISIBLE);
				}
				if (type.equals(MessageType.ENTRADA.name()) || type.equals(MessageType.SAIDA.name())){
					filterEntSai.setVisibility(View.VISIBLE);
				}
				if (type.equals(MessageType.REL_DIARIO.name()) || type.equals(MessageType.REL_DIARIO_MASC.name())){
					filterRelDiario.setVisibility(View.VISIBLE);
				}
				if (type.equals(MessageType.DEVER_CASA.name())){
					filterLiCasa.setVisibility(View.VISIBLE);
				}
				if (type.equals(MessageType.MATERIA_LECIONADA.name())){
					filterContMin.setVisibility(View.VISIBLE);
				}
			}

		}
	}

	private List<FeedEntry> toFeedEntries(List<FeedItem> responses) {
		List<FeedEntry> entries = new ArrayList<>();
		// A null item list yields an empty list; otherwise each FeedItem is wrapped in a new
		// FeedEntry, in the order the server sent them.
		if (responses == null) {
			return entries;
		}
		for (FeedItem feedItem : responses) {
			entries.add(new FeedEntry(feedItem));
		}
		return entries;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Disposing the container also disposes the requestFeed subscription that onCreate added
		// to it.
		if (disposables != null) disposables.dispose();
		getCompositeDisposable().dispose();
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
	public void onResume() {
		super.onResume();
		// When the screen returns, this restores clickability, redraws the rows and makes this
		// activity the adapter's listener again.
		if (this.adapter != null){
			this.adapter.setClickable(true);
			this.adapter.notifyDataSetChanged();
			this.adapter.setListener(this);
		}
	}

	/**
	 * Dismiss handler for the error dialog; it takes no action.
	 */
	private static void onDismiss(View view) {
	}

	/**
	 * Shows the error dialog with the school's name and logo from the session cache, then
	 * re-enables clicks.
	 */
	final void showErrorDialog() {
		DialogUtils.createSimpleDialog(
				this,
				sessionCache.getSchoolName(user),
				sessionCache.getSchoolLogoUrl(user),
				getString(R.string.error_cannot_open_message),
				getResources().getString(R.string.dialog_message_confirm),
				FilteredListActivity::onDismiss
		).show();
		adapter.setClickable(true);
	}

	@Override
	public void onItemClick(View view, int position) {
		FeedEntry entry = entries.get(position);
		// Entries not flagged cameFromFilter open with the data already held. Flagged ones are
		// fetched by id first, and a failed fetch shows the error dialog instead of opening the
		// details.
		if (!entry.cameFromFilter){
			DetailActivity.start(this, entry, null, position, false);
		}else{
			// A one-element array lets the anonymous callback store the fetched entry, since
			// locals captured by an inner class must be effectively final.
			FeedEntry[] auxEntry= new FeedEntry[]{new FeedEntry()};
			feedService.getFeedEntry(this.user, entry.getId(), new ResultCallback<DataResponse>() {
				@Override
				public void onSuccess(DataResponse response) {
					auxEntry[0] = response.getData().get(0);
					DetailActivity.start(FilteredListActivity.this, auxEntry[0], null, position, false);
				}

				@Override
				public void onError(Exception throwable) {
					showErrorDialog();
				}
			});
		}
	}

	public CompositeDisposable getCompositeDisposable() {
		// A disposed CompositeDisposable disposes anything added to it right away, so a disposed
		// container is replaced by a fresh one.
		if (disposables == null || disposables.isDisposed()) {
			disposables = new CompositeDisposable();
		}
		return disposables;
	}
}
