/*
 * Lets the user choose feed filters and launches FilteredListActivity with them packed into a
 * ListHolder. onCreate builds a FilterListener and hands it to the FeedFilterAdapter2 rows. The
 * listener writes the keyword and the date range into the shared request, and adds or removes
 * strings in keywords. The apply button fills in defaults, fixes the status types, puts keywords
 * on the request and starts the result screen with the request as the "request" extra. keywords
 * survives recreation through the "TYPES" bundle key, and onResume refreshes the pending count the
 * adapter shows.
 */
package br.com.zalbenia.escolaemmovimento.nomeescola.presentation.ui.feed.feeds.filter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.media.DateUtils;
import app.media.MessageType;
import app.media.FilterItems;
import app.media.AppUtils;

import models.FeedStatus;

import br.com.zalbenia.escolaemmovimento.beityaacov.R;
import br.com.zalbenia.escolaemmovimento.nomeescola.common.DefaultApplication;
import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.ui.common.activity.BaseActivity;
import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.ui.feed.feeds.filter.adapter.FeedFilterAdapter2;
import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.ui.feed.feeds.filter.adapter.ViewHolderTags;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import datasource.PendencyLoader;

import app.data.remote.PendencyRepository;

import java.util.ArrayList;
import java.util.List;

import repository.FeedRepository;

import models.ListHolder;

import ui.images.ImageUtils;

import androidx.core.content.ContextCompat;

public class FilterFeedActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {

    @BindView(R.id.btn_apply_filter)
    Button btnAplyFilter;
    @BindView(R.id.filter_recycler)
    RecyclerView mRecyclerView;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    private FeedFilterAdapter2.FeedFilterListener feedFilterListener;
    private FeedFilterAdapter2 adapter;
    public FilterFeedActivity.FilterListener filterListener;
    /**
     * This is an ArrayList because the Bundle calls in onSaveInstanceState and
     * onRestoreInstanceState take an ArrayList of strings. The listener's addType and removeType
     * edit this list, not types.
     */
    ArrayList<String> keywords = new ArrayList<>();
    List<String> types = new ArrayList<>();
    private Unbinder unbinder;
    /**
     * Being static, the color is shared by every instance and is rewritten from the primary color
     * each time onCreate runs.
     */
    private static int headerColor;
    /**
     * One request object lives for the whole screen, so values set by the listener or by an
     * earlier apply carry over to the next apply.
     */
    private ListHolder request = new ListHolder();
    public Context context;
    public FeedRepository feedRepository;
    private PendencyLoader pendencyLoader;
    List<Integer> selectedIds = new ArrayList<>();
    private ViewHolderTags.TagsListener tagListener;

    @Override
    public void onRefresh() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_filter_feed);
        headerColor = AppUtils.getPrimaryColor(this);
        unbinder = ButterKnife.bind(this);
        context = getApplicationContext();
        filterListener = new FilterListener() {

            @Override
            public void setKeyword(String keyword) {
                request.setKeyword(keyword);
            }

            @Override
            public void addType(String type) {
                keywords.add(type);
            }

            @Override
            public void setDateRange(String startTime, String endTime) {
                // Start and end get day-boundary times appended, so the range covers both end days
                // in full.
                request.setStartDate(DateUtils.toIsoDate(startTime) + " 00:00:00");
                request.setEndDate(DateUtils.toIsoDate(endTime) + " 23:59:59");
            }

            @Override
            public void removeType(String type) {
                // List.remove drops only the first equal string, so a string added twice still
                // stays once.
                keywords.remove(type);
            }
        };


        ((DefaultApplication) context).getAppComponent().inject(this);
        setTitle(getString(R.string.filtered_list_title));
        toolbar.setBackgroundColor(getPrimaryColor());
        toolbar.setTitleTextColor(Color.WHITE);
        setSupportActionBar(toolbar);
        btnAplyFilter.setBackground(ImageUtils.getTintedDrawable(R.drawable.dialog_filter_shape, headerColor, this));
        btnAplyFilter.setTextColor(getResources().getColor(R.color.white));
        btnAplyFilter.setOnClickListener(v -> onApplyClick(v));
        selectedIds = FilterItems.defaultIds();
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        pendencyLoader = new PendencyRepository(this);
        // The adapter gets the pending count as it is read now; onResume passes a fresh count each
        // time the screen returns.
        adapter = new FeedFilterAdapter2(this, selectedIds, feedFilterListener, getFeedCount(), filterListener, tagListener);
        mRecyclerView.setAdapter(adapter);
        mRecyclerView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
    }

    private void onApplyClick(View v) {
        applyFilters();
    }

    /**
     * Returns the number of cached entries still waiting for an answer, or 0 when reading the
     * cache throws.
     */
    private long getFeedCount() {
        try {
            return feedRepository.getPendingEntries().size();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.filter_menu, menu);
        for (int i = 0; i < menu.size(); i++) {
            Drawable drawable = menu.getItem(i).getIcon();
            if (drawable != null) {
                // mutate gives this icon its own drawable state, so the white color filter does
                // not recolor other drawables loaded from the same resource.
                drawable.mutate();
                drawable.setColorFilter(ContextCompat.getColor(this, R.color.white), PorterDuff.Mode.SRC_ATOP);
            }
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home item closes the screen, but the call still falls through to the superclass,
        // whose result is returned for every item.
        if (item.getItemId() == R.id.action_home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    private void applyFilters(){
        // A null or empty keyword becomes the empty string, which FilteredListActivity treats by
        // hiding its keyword chip.
        if (TextUtils.isEmpty(request.getKeyword())) {
            request.setKeyword("");
        }
        // The six-months-to-today default applies only while both dates are null; if either one is
        // set, the pair is left as it is. Once filled, the dates stay on request for later
        // applies.
        if (request.getStartDate() == null && request.getEndDate() == null){
            String sixMonthsAgoIso = DateUtils.getSixMonthsAgoIso();
            String todayIso = DateUtils.getTodayIso();
            request.setStartDate(sixMonthsAgoIso + " 00:00:00");
            request.setEndDate(todayIso + " 23:59:59");
        }
        // types holds these three statuses only, set again on every apply.
        types.clear();
        types.add(FeedStatus.ARQUIVADA.name());
        types.add(FeedStatus.PENDENCIA.name());
        types.add(FeedStatus.MARCADA.name());
        request.setTypes(types);
        // Keywords go on the request only when at least one was chosen; an empty list is sent as
        // null.
        if (keywords.size() > 0){
            request.setKeywords(keywords);
            for (String keyword: keywords){
            }
        }else {
            request.setKeywords(null);
        }
        openFilteredList();
    }

    public interface FilterListener {
        void setKeyword(String keyword);
        void addType(String type);
        void setDateRange(String startTime, String endTime);
        void removeType(String type);
    }

    /**
     * Reads back the list saved under "TYPES"; from then on the listener edits this restored list.
     */
    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState, PersistableBundle persistentState) {
        super.onRestoreInstanceState(savedInstanceState, persistentState);
        // Recuperar o estado dos filtros ao recriar a Activity
        keywords = savedInstanceState.getStringArrayList("TYPES");
    }

    @Override
    public void onResume() {
        // Passes a freshly read pending count to the adapter and rebinds only positions 1, 2 and
        // 3; other rows keep their bound views.
        super.onResume();
        if (adapter != null){
            adapter.setTagId(getFeedCount());
            adapter.notifyItemChanged(1);
            adapter.notifyItemChanged(2);
            adapter.notifyItemChanged(3);
        }
        Log.i("TAG", "onResume");
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // A null keywords is replaced by an empty list before saving, so the "TYPES" key is always
        // written and the restore step never reads null from it.
        if (keywords != null){
            outState.putStringArrayList("TYPES", keywords);
            Log.i("TAG", "onSaveInstanceState  "+ keywords.size());
        }else {
            keywords = new ArrayList<>();
            outState.putStringArrayList("TYPES", keywords);
        }
    }

    private void openFilteredList(){
        // A request without types is first passed through MessageType.addTypeNames. In either case
        // the request travels as the Parcelable "request" extra that FilteredListActivity reads.
        if (request.getTypes() != null){
            Intent intent = new Intent(this, FilteredListActivity.class);
            intent.putExtra("request", request);
            startActivity(intent);
        }else {
            request = MessageType.addTypeNames(request);
            Intent intent = new Intent(this, FilteredListActivity.class);
            intent.putExtra("request", request);
            startActivity(intent);
        }
    }
}
