/*
 * Shows a pull-to-refresh, paged list of feed entries and wires its RecyclerView, adapter and
 * swipe gestures to a presenter that is injected in onViewCreated. The presenter loads pages
 * through loadFeed with a mode number and answers through callbacks such as onFeedLoaded,
 * onDataChanged and onLoadError. Those callbacks hide the loading views, toggle the list footer
 * and request more entries while the end of the list is visible. Client data from login fills a
 * header row whose buttons filter the entries by client, and that header shifts every adapter
 * position by one. onViewCreated and onResume attach the presenter and the adapter listener, and
 * onPause stops the presenter and clears the listener.
 */
package br.com.zalbenia.escolaemmovimento.nomeescola.presentation.ui.feed.feeds;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import adapters.CollectionAdapterBase;
import app.data.local.ReadStatusStore;
import app.data.remote.PendencyRepository;
import app.feed.listener.FeedDetailsListener;
import app.feed.FeedInteractions;
import app.feed.FeedModule;
import app.feed.FeedPresenter;
import app.feed.widgets.FeedFilterButton;
import login.LoginResponse;
import app.media.AppUtils;
import navigation.MessageUtils;
import datasource.PendencyLoader;
import app.presentation.menu.ActivityListener;
import app.presentation.menu.ClientSelectionListener;
import app.presentation.menu.ResourcesPresenter;
import app.request.SupportRequest;
import com.google.android.youtube.player.YouTubeApiServiceUtil;
import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubeStandalonePlayer;
import ui.fragments.BaseFragment;

import br.com.zalbenia.escolaemmovimento.beityaacov.R;
import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.models.Client;
import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.models.attachments.FileDescriptor;
import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.models.attendance.channel.DeliverChannel;
import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.models.news.feed.FeedEntry;
import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.models.resources.MenuItem;
import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.ui.feed.details.DetailActivity;
import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.ui.feed.feeds.filter.FilterFeedActivity;
import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.ui.support.addSupport.CreateSupportActivity;
import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.ui.support.details.RequisitionDetailsActivity;
import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.ui.support.supports.RequisitionsFragment;
import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.ui.video.VideoPlayerActivity;

import butterknife.BindBool;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.snackbar.Snackbar;

import io.realm.OrderedRealmCollection;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the view for the feed presenter and the resources presenter, and as the listener for
 * adapter rows, header buttons and swipe gestures; most row callbacks end up in onItemClick.
 */
public class FeedFragment extends BaseFragment
        implements SwipeRefreshLayout.OnRefreshListener, FeedInteractions, FeedDetailsListener, ClientSelectionListener, CollectionAdapterBase.AdapterListener, SwipeActionCallback.SwipeActionListener {

    /**
     * Injected by FeedComponent in onViewCreated, so it is null before then; onDestroy releases
     * it.
     */
    public FeedPresenter presenter;
    /**
     * Gives the mark status per entry id, where 0 is read as unmarked by getSwipeFlags and
     * onFeedAction, and the unread list behind the badge.
     */
    public ReadStatusStore readStatusStore;

    /**
     * The host's floating button, fetched again on each onSecondTouch; it may be null.
     */
    private FloatingActionButton fab;
    public ResourcesPresenter resourcesPresenter;

    /**
     * Set in onCreateView; the first empty onDataChanged scrolls to the top and clears it, so that
     * scroll happens once per view.
     */
    private boolean scrollToTop;
    /**
     * Null after onCreateView, "0" after onViewCreated, then the id of the tapped header client;
     * onDataChanged reloads an empty list only when this is not a student id.
     */
    private String selectedClientId;
    private List<Client> clients;
    /**
     * Starts at 1 in onCreateView; handleClientHeader resets it to 0 so that the next
     * onDataChanged requests one more page.
     */
    private int loadCount;

    @BindBool(R.bool.show_arrival_fab)
    public boolean mShowArrivalFab;

    private Unbinder unbinder;

    @BindView(R.id.feed_loading_anim)
    public View mLoadingData;


    private FeedAdapter adapter;

    @BindView(R.id.swipe_container)
    public SwipeRefreshLayout swipeLayout;
    @BindView(R.id.no_data_text_view)
    public TextView mNoDataTextView;
    @BindView(R.id.no_data_container)
    public View mNoDataViewContainer;

    private LinearLayoutManager layoutManager;

    /**
     * Mirrors the adapter footer; the scroll listener clears it before loading, so one scroll
     * sends one request until onFeedLoaded shows the footer again.
     */
    private boolean footerVisible;
    @BindView(R.id.feed_list_view)
    public RecyclerView mRecyclerView;

    /**
     * Read by the arrival button set up in onSecondTouch; arrivalSent is reset in each onResume,
     * so the arrival item opens at most once per resume.
     */
    private Boolean arrivalAllowed;
    private Boolean arrivalSent;

    /**
     * Handed to setDataLoaded in refreshMenu; set false in onViewCreated and replaced by the login
     * features.
     */
    private Boolean commentsEnabled;
    /**
     * Reset in each onResume; the first mode 0 or 1 result after that checks whether more entries
     * are needed to fill the screen.
     */
    private Boolean initialLoadDone = false;

    private PendencyLoader pendencyLoader;

    public boolean selectFirst;


    /**
     * Loads the next page when the last visible position reaches the entry count: with 10 entries
     * and no header, rows 0 to 9 are entries, so a last visible position of 10 means the row past
     * them is in view. Mode 2 is requested after the footer is shown.
     */
    private void loadNextIfAtEnd() {
        int lastVisible = layoutManager.findLastVisibleItemPosition();
        if (lastVisible >= getAdapter().getEntryCount()) {
            setFooterVisible(true);
            presenter.loadFeed(2, true);
        }
    }


    /**
     * Must run before anything touches layoutManager, since the scroll helpers and the scroll
     * listener read it.
     */
    private void setupList() {
        layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        layoutManager.setStackFromEnd(false);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                int lastVisible = layoutManager.findLastVisibleItemPosition();
                // Only a real scroll (dy not 0) with the footer shown and the end reached loads;
                // clearing footerVisible first stops later scroll events from repeating the
                // request.
                if (dy != 0 && footerVisible && lastVisible >= getAdapter().getEntryCount()) {
                    footerVisible = false;
                    presenter.loadFeed(2, true);
                }
            }
        });


        // Allows swipes both ways here; getSwipeFlags narrows them per row, and this fragment, as
        // SwipeActionListener, receives the outcomes.
        SwipeActionCallback col = new SwipeActionCallback(0, ItemTouchHelper.RIGHT | ItemTouchHelper.LEFT, this);

        ItemTouchHelper h = new ItemTouchHelper(col);
        h.attachToRecyclerView(mRecyclerView);


    }

    /**
     * Created lazily on first use from the presenter's feed settings and the current user, so it
     * cannot be called before injection; it is set on the list only when the view is bound.
     * onDestroyView detaches it and onResume sets it again.
     */
    private FeedAdapter getAdapter() {
        if (adapter == null) {
            adapter = new FeedAdapter(getActivity(), presenter.getFeedSettings(), getCurrentUser(), this);
            if (mRecyclerView != null) {
                mRecyclerView.setAdapter(adapter);
            }
        }
        return adapter;
    }

    /**
     * Only a FeedFilterButton changes the selection: its client's id is stored, loadCount drops to
     * 0 so the next onDataChanged fetches a page, and the list shows the presenter's entries for
     * that client.
     */
    private void handleClientHeader(View view) {
        if (view == null) {
            return;
        }
        if (view instanceof FeedFilterButton) {
            FeedFilterButton button = (FeedFilterButton) view;
            selectedClientId = button.getClient().getId();
            loadCount = 0;
            buildClientArgs(selectedClientId);
            updateEntries(presenter.getEntriesForClient(selectedClientId));
        }

    }

    /**
     * After a client change (loadCount 0) one mode 2 load is requested and the count set to 1.
     * Otherwise the span of fully visible rows is compared to the entry count: with first visible
     * 0, last fully visible 5 and 4 entries, the span 5 reaches 4, so the footer is hidden because
     * everything fits.
     */
    private void loadMoreOnScroll() {
        if (loadCount < 1) {
            presenter.loadFeed(2, false);
            loadCount++;
        } else {
            int firstVisible = layoutManager.findFirstVisibleItemPosition();
            int visibleCount = layoutManager.findLastCompletelyVisibleItemPosition() - firstVisible;
            if (visibleCount >= getAdapter().getEntryCount()) {
                setFooterVisible(false);
            }
        }
    }

    private void buildClientArgs(String clientId) {
        Bundle args = new Bundle();
        // The id goes under "ID_STUDENT" only when the presenter reports it as a student id.
        if (presenter.isStudentId(clientId)) {
            args.putString("ID_STUDENT", clientId);
        }
    }

    private void hideRefresh() {
        swipeLayout.setRefreshing(false);
    }


    private void refreshMenu() {
        // When cannotShowContent() is true, nothing is done here. The same early return applies in
        // V4, updateClients and onDataChanged.
        if (cannotShowContent()) return;
        // A blocked menu is left untouched; otherwise the comments flag is passed on and the
        // activity rebuilds its options menu, so onPrepareOptionsMenu runs again.
        if (actionListener.isMenuBlocked(false)) return;
        setDataLoaded(commentsEnabled);
        getActivity().invalidateOptionsMenu();
    }



    /**
     * The badge shows the number of unread entries in readStatusStore; it is refreshed on resume
     * and after each feed load.
     */
    private void updateCount() {
        int newMessages = readStatusStore.getUnreadEntries().size();
        actionListener.setBadgeCount((long) newMessages);
        actionListener.updateBadge();

    }



    @Override
    public void onLoginSuccess(LoginResponse resources) {
        // A null response is ignored. Otherwise the presenter and header get the login data, the
        // feature flags set comments and arrival (both false when there are no features), and then
        // the menu and arrival button are rebuilt.
        if (resources != null) {
            presenter.setLoginState(resources);
            updateClients(resources.getClients());
            if (resources.getFeatures() != null) {
                this.commentsEnabled = resources.getFeatures().getCommentsEnabled();
                this.arrivalAllowed = resources.getFeatures().getArrivalEnabled();
            } else {
                this.arrivalAllowed = commentsEnabled = false;
            }
            refreshMenu();
            onSecondTouch();
        }

    }

    @Override
    public void onFeedEntryClick(FeedEntry data, Integer number) {
        // Opens the details only with an attached activity and a non-null entry and number, and
        // passes the current client list along.
        if (getActivity() == null) {
            return;
        }
        if (data == null || number == null) {
            return;
        }
        DetailActivity.start(getActivity(), data, clients, number, false);
    }

    @Override
    public void onLoginStatus(boolean selected, String clientId) {
    }

    public void onItemSelected(View view, int id) {
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        // Runs before onViewCreated: it binds the views and resets the per-view flags, so a
        // recreated view starts with the loading animation shown and the footer on.
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.feed_fragment_activity, container, false);
        unbinder = ButterKnife.bind(this, view);

        mLoadingData.setVisibility(View.VISIBLE);

        footerVisible = true;
        selectedClientId = null;
        // A value of 1 makes the next onDataChanged check whether the footer can be hidden instead
        // of loading.
        loadCount = 1;
        arrivalAllowed = false;
        scrollToTop = true;
        selectFirst = true;

        this.pendencyLoader = new PendencyRepository(getActivity());

        // Required for this fragment to take part in onPrepareOptionsMenu.
        setHasOptionsMenu(true);
        return view;
    }

    /**
     * The feed shows the filter action of the host's menu; it opens the filter screen.
     */
    @Override
    public void onPrepareOptionsMenu(android.view.Menu menu) {
        super.onPrepareOptionsMenu(menu);
        android.view.MenuItem filter = menu.findItem(R.id.action_filter);
        if (filter != null) {
            filter.setVisible(true);
            // The listener goes on the action view because a custom action view takes the clicks
            // itself instead of passing them to the item.
            if (filter.getActionView() != null) {
                filter.getActionView().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openFilter();
                    }
                });
            }
        }
    }

    private void openFilter() {
        if (getActivity() != null) {
            startActivity(new Intent(getActivity(), FilterFeedActivity.class));
        }
    }

    @Override
    public void onDestroy() {
        // The presenter is released here and not in onDestroyView, since the presenter and adapter
        // outlive the view.
        super.onDestroy();


        presenter.release();
    }


    @Override
    public void onRequisitionClick(SupportRequest request, FeedEntry data) {
        RequisitionDetailsActivity.start(getActivity(), request, data, true);
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The adapter is detached before unbind nulls the bound view fields; those fields must not
        // be used again until onCreateView binds them.
        mRecyclerView.setAdapter(null);
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    @Override
    public void onFeedAction(RecyclerView.ViewHolder holder, int action, int position) {

        // Maps the swiped row to its entry (one less when there is a header). A right swipe sends
        // an unmarked entry (mark status 0) to the presenter and shows a snackbar for a marked
        // one, and a left swipe always goes to the presenter.
        if (holder instanceof FeedAdapter.FeedHolder) {
            int menuPosition = position;
            if (getAdapter().hasHeader()) {
                menuPosition = position - 1;
            }
            FeedEntry model = getAdapter().getItem(menuPosition);
            int id = model.getId();
            Long marked = readStatusStore.getMarkStatus((long) id);
            getCurrentUser().getUserInternalKey();

            if (action == ItemTouchHelper.RIGHT) {
                if (marked.longValue() == 0L) {
                    presenter.onEntrySwipedRight(getCurrentUser(), model, holder.getAdapterPosition());
                } else {
                    Snackbar.make(getView(), getString(R.string.validate_is_marked), Snackbar.LENGTH_LONG).show();
                }
            }
            if (action == ItemTouchHelper.LEFT) {
                presenter.onEntrySwipedLeft(getCurrentUser(), model, holder.getAdapterPosition());
            }
            // Rebinding the row draws it in place again after ItemTouchHelper has moved it away.
            getAdapter().notifyItemChanged(holder.getAdapterPosition());
        }
    }

    @Override
    public void onItemClick(View view, int type, int position) {

        boolean hasHeader = getAdapter().hasHeader();
        // the client header, when shown, occupies the first row
        int itemPosition = hasHeader ? position - 1 : position;


        // Row 0 with a header goes to the client filter; any other row maps to an entry and, when
        // that entry exists, goes to the presenter with the action type. For example, with a
        // header, position 3 is entry 2.
        if (position == 0 && hasHeader) {
            handleClientHeader(view);
        } else {

            FeedEntry model = getAdapter().getItem(itemPosition);

            if (model == null) {
                return;
            }

            Log.i("TAG", "PASSEI NO onItemClick  interactions linha FeedFragment 562 ");

            model.getIsMarked().booleanValue();
            presenter.onEntryClick(model, type, itemPosition);

        }
    }


    @Override
    public void onLoadError(Exception err, int mode, Boolean showError) {
        // Every loading indicator is stopped first, so a failed load never leaves the spinner,
        // footer or animation showing; the error is shown only when showError is true.
        hideRefresh();
        setFooterVisible(false);
        mLoadingData.setVisibility(View.GONE);
        if (showError) {
            actionListener.showError(err);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // The presenter is stopped, the resources presenter loses its view and the adapter
        // listener is cleared; onResume attaches the presenter and listener again.
        presenter.stop();
        resourcesPresenter.attachView(null);
        getAdapter().setListener(null);

        hideRefresh();
    }

    @Override
    public void onLoginError(Exception err, LoginResponse current) {
        // The current clients stay, because updateClients ignores null, and both features are
        // turned off before the menu and button are rebuilt.
        updateClients(null);
        arrivalAllowed = commentsEnabled = false;
        refreshMenu();
        onSecondTouch();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume restarts the first-page check, puts the adapter back if the view lost it and
        // re-arms the arrival button. It then reattaches the presenter and listener, reloads
        // resources when clients are known, checks for more entries and refreshes the badge.
        if (cannotShowContent()) return;
        initialLoadDone = false;
        if (mRecyclerView != null && mRecyclerView.getAdapter() == null) {
            mRecyclerView.setAdapter(getAdapter());
        }

        setLoading(false);
        arrivalSent = false;

        presenter.attach(this);

        getAdapter().setListener(this);

        if (clients != null) {
            resourcesPresenter.loadResources(getCurrentUser(), false);
        }

        onSecondTouch();
        loadNextIfAtEnd();
        updateCount();
    }

    public void updateClients(List<Client> next) {
        // Null input, a null getActivity(), or cannotShowContent() being true leave the current clients
        // untouched.
        if (next == null) return;
        if (getActivity() == null) return;
        if (cannotShowContent()) return;

        // The list is replaced only when its size changes, so a list of the same size with other
        // clients is not applied.
        if (clients == null || next.size() != clients.size()) {
            if (clients == null) {
                clients = new ArrayList<>();
            } else {
                clients.clear();
            }
            clients.addAll(next);
            getAdapter().setClients(clients);
        }
    }

    /**
     * A row control (code as in FeedAdapter.FeedHolder.onClick) goes the same way as a row click.
     */
    @Override
    public void onFeedAction(View view, int action, int position) {
        onItemClick(view, action, position);
    }

    /**
     * A long press opens the entry, like a click on the row.
     */
    @Override
    public void onFeedLongClick(View view, int position) {
        onItemClick(view, 0, position);
    }

    /**
     * Handled like a row click, as are onInteraction and the other row callbacks.
     */
    @Override
    public void onDetailsAction(View view, int action, int position) {
        onItemClick(view, action, position);
    }

    @Override
    public void onInteraction(View view, int action, int position) {
        onItemClick(view, action, position);
    }

    /**
     * A click on a student button of the header.
     */
    @Override
    public void onItemClick(View view, int position) {
        onHeaderClick(view, position);
    }

    public void updateEntries(final OrderedRealmCollection<FeedEntry> next) {
        // The header's bind picks the first client (select-first) while the list lays out: the
        // list changes once that layout is done.
        if (mRecyclerView != null && mRecyclerView.isComputingLayout()) {
            mRecyclerView.post(new Runnable() {
                @Override
                public void run() {
                    updateEntries(next);
                }
            });
            return;
        }
        getAdapter().updateData(next);
    }

    /**
     * Keeps the field and the adapter footer in step; the scroll listener reads the field.
     */
    public void setFooterVisible(boolean visible) {
        this.footerVisible = visible;
        getAdapter().setFooterVisible(visible);
    }



    @Override
    public void onRefresh() {
        // Without a network the spinner is stopped and a toast shown. With one, a mode 1 reload
        // starts and onFeedLoaded or onLoadError later stops the spinner. onViewCreated calls this
        // for the first load.
        if ((AppUtils.isNetworkAvailable(activity))) {
            swipeLayout.setRefreshing(true);
            actionListener.onRefreshStarted();
            presenter.loadFeed(1, true);
        } else {
            showToast(getResources().getString(R.string.no_connection));
            hideRefresh();
        }
    }

    @Override
    public void onSecondTouch() {
        // The host's button is fetched each time and shown with the arrival action only when both
        // the login feature and the show_arrival_fab resource allow it; otherwise it is hidden.
        fab = actionListener.getFab(this);
        if (fab != null) {

            if (arrivalAllowed && mShowArrivalFab) {
                fab.show();
                fab.setImageResource(R.drawable.ic_gps_tracker_white);
                fab.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Taps are ignored while the host is busy or after the first tap since the
                        // last resume.
                        if (actionListener.isBusy()) return;
                        if (arrivalSent) return;
                        arrivalSent = true;
                        MessageUtils.openMenuItem(getActivity(), null, new MenuItem("ESTOU_CHEGANDO"));
                    }
                });
            } else {
                fab.hide();
            }
        }


    }



    @Override
    public void onSwipeStart(int pos) {
        // Shows a hint and rebinds the row so it is drawn back in place; onSwipeEnd does the same
        // with its own message.
        Snackbar.make(getView(), getString(R.string.validate_swipe_msg01), Snackbar.LENGTH_LONG).show();
        getAdapter().notifyItemChanged(pos);
    }



        @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // The order matters: the list is set up first, and injection then supplies the presenters
        // that every later call needs. After that the refresh colours, resources and presenter are
        // attached, the stored entries are shown and a network refresh starts.
        super.onViewCreated(view, savedInstanceState);
        setupList();
        FeedComponent.builder()
                .activityListener(new ActivityListener(getActivity()))
                .feedModule(new FeedModule(getCurrentUser()))
                .toolbar(getToolbarHost())
                .build()
                .inject(this);




        swipeLayout.setOnRefreshListener(this);
        swipeLayout.setColorSchemeResources(
                R.color.base_color_app,
                R.color.white,
                R.color.base_color_app,
                R.color.base_color_app_secondary);
        mNoDataTextView.setText(R.string.no_data_feed);
        resourcesPresenter.attachView(this);
        // Both features stay off until a login callback sets them.
        arrivalAllowed = commentsEnabled = false;
        if (clients != null) {
            getAdapter().setClients(clients);
        } else {
            resourcesPresenter.loadResources(getCurrentUser(), false);
        }
        selectedClientId = "0";

        presenter.attach(this);
        updateEntries(presenter.getEntries());
        onRefresh();


    }

    @Override
    public void onError(Exception er) {
        actionListener.showError(er);
    }

    @Override
    public void onDataChanged() {
        if (cannotShowContent()) return;
        // An empty list shows the no-data view and, unless a student is selected, asks for mode 0;
        // the first empty change also scrolls to the top. A non-empty list hides the no-data and
        // loading views, and in both cases loadMoreOnScroll runs.
        if (getAdapter().getEntryCount() == 0) {
            mNoDataViewContainer.setVisibility(View.VISIBLE);
            if (!presenter.isStudentId(selectedClientId)) {
                presenter.loadFeed(0, true);
            }
            if (scrollToTop) {
                mRecyclerView.scrollToPosition(0);
                scrollToTop = false;
            }
        } else {
            mNoDataViewContainer.setVisibility(View.GONE);
            mLoadingData.setVisibility(View.GONE);
        }
        loadMoreOnScroll();
    }

    @Override
    public void onNetworkError() {
        showToastResource(R.string.no_connection);
    }


    @Override
    public int getSwipeFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        try {

            int itemPosition = viewHolder.getAdapterPosition();

            // The header row never swipes. Other rows map to entry itemPosition minus the header
            // rows. Unmarked entries allow both directions, and marked ones allow only left.
            if (itemPosition == 0 && adapter.hasHeader()) {
                return 0;
            } else {

                FeedEntry model = (FeedEntry) adapter.getItem(itemPosition - adapter.getSectionCount());
                int id = model.getId();
                Long marked = readStatusStore.getMarkStatus(Long.valueOf(id));
                if (marked == 0) {
                    return (ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT);
                } else {
                    return ItemTouchHelper.LEFT;
                }
            }

        } catch (Exception e) {

        }
        return (ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT);
    }


    @Override
    public void onNoClients(String clientName) {
        String noClientsError = null;
        // A blank client name is replaced by a generic client string in the same message.
        if (AppUtils.isBlank(clientName)) {
            noClientsError = getString(R.string.error_no_clients_support_channel_feed,
                    getString(R.string.error_no_clients_support_client));
        } else {
            noClientsError = getString(R.string.error_no_clients_support_channel_feed, clientName);
        }
        actionListener.showMessage(noClientsError, null, null);
    }

    @Override
    public void onFileClick(FileDescriptor descriptor) {
        if (getActivity() == null) {
            return;
        }

        // When the YouTube API service reports SUCCESS, the standalone player opens the video at 0
        // ms with autoplay and without lightbox mode; otherwise the file URL is opened through
        // MessageUtils.
        if (YouTubeApiServiceUtil.isYouTubeApiServiceAvailable(getActivity()).equals(YouTubeInitializationResult.SUCCESS)) {
            Intent intent = YouTubeStandalonePlayer.createVideoIntent(getActivity(),
                    "YOUR_YOUTUBE_API_KEY",
                    AppUtils.extractYoutubeId(descriptor.getFileUrl()),
                    0,
                    true,
                    false);
            startActivity(intent);

        } else {
            MessageUtils.openUrl(getActivity(), descriptor.getFileUrl(), false);
        }
    }

    @Override
    public void onHeaderClick(View view, int type) {
        boolean header = getAdapter().hasHeader();
        // Only type 0 with a header shown changes the client.
        if (type == 0 && header) {
            handleClientHeader(view);
        }
    }

    @Override
    public void onSupportRequested(DeliverChannel type, FeedEntry data) {
        CreateSupportActivity.start(getActivity(), type, data, true);
    }


    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        // A cancelled dialog also cancels the presenter's current work.
        presenter.cancel();
    }



    @Override
    public void onSwipeEnd(int pos) {
        Snackbar.make(getView(), getString(R.string.validate_swipe_msg02), Snackbar.LENGTH_LONG).show();
        getAdapter().notifyItemChanged(pos);
    }


    @Override
    public void onFeedLoaded(List<FeedEntry> entries, int mode) {
        // Modes 0 and 2 show the footer only when the page brought entries, so an empty page ends
        // paging. The first mode 0 or 1 result after a resume loads more if the end of the list is
        // already visible.
        if (mode == 0 || mode == 2) {
            if (entries == null || entries.size() == 0) {
                setFooterVisible(false);
            } else {
                setFooterVisible(true);
            }
        }
        if ((mode == 1 || mode == 0) && !initialLoadDone) {
            initialLoadDone = true;
            loadNextIfAtEnd();
        }
        mLoadingData.setVisibility(View.GONE);
        hideRefresh();
        // The badge counts the unread entries once the load has stored them.
        updateCount();
    }

    @Override
    public void onVideoClick(FileDescriptor file) {
        if (getActivity() == null) { return; }
        VideoPlayerActivity.launcher.start(getActivity(), file);
    }

    @Override
    public void onOptionSelected(android.view.MenuItem item) {
        // Send and view-sent open their menu items by key through MessageUtils, and filter opens
        // the filter screen; other ids are ignored.
        switch (item.getItemId()) {
            case R.id.action_send_message:
                MessageUtils.openMenuItem(getActivity(), null, new MenuItem("ENVIAR_MENSAGEM"));
                break;
            case R.id.action_view_sent_messages:
                MessageUtils.openMenuItem(getActivity(), null, new MenuItem("VER_MENSAGENS_ENVIADAS"));
                break;
            case R.id.action_filter:
                openFilter();
                break;

        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result code of -20 from a started screen makes the presenter reload.
        if (resultCode == -20) {
            presenter.reload();
        }
    }

    @Override
    public void onBackPressed() {
        // Scrolls to the top and rebinds row 0 with select-first on, so the header's bind picks
        // the first client again.
        mRecyclerView.smoothScrollToPosition(0);
        getAdapter().setSelectFirst(true);
        getAdapter().notifyItemChanged(0);
    }

    @Override
    public void onRequisitionRequested(FeedEntry data) {
        RequisitionsFragment.launchFromFeed(getActivity(), data, true);
    }





}
