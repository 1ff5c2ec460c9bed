/*
 * Shows one month of calendar events in a list with pull-to-refresh, a client filter, an
 * event-type filter and a button to add events. onCreateView injects the services, binds the
 * views, sets the current month and calls loadMonth, which shows the stored month, merges locally
 * cached events and then fetches the month from the network. The fetch callback merges the
 * response as the new base, layers the cache on top, saves the month and refreshes the adapter.
 * Every refresh runs the adapter's asynchronous filter over the events picked by selectedClientId,
 * selectedFilters, month and year. The login callbacks supply the clients and event types that
 * feed both filter dialogs and decide whether the add button appears.
 */
package br.com.zalbenia.escolaemmovimento.nomeescola.presentation.ui.calendar.events;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import listeners.AnswerDialogListener;
import listeners.ItemClickListener;
import callbacks.ResultCallback;
import clients.ClientsDialog;
import datasource.EventDataSource;
import data.EventService;
import app.eventtypes.EventTypeDialog;
import ui.fragments.BaseFragment;
import org.parceler.Parcels;
import login.LoginResponse;
import app.presentation.menu.ActivityListener;
import app.presentation.menu.AppInjector;
import app.presentation.menu.ClientSelectionListener;
import app.presentation.menu.ResourcesPresenter;
import app.data.remote.EventRepository;
import requests.EventsRequest;
import result.EventsResult;
import app.session.SessionCache;
import app.media.AppUtils;
import app.media.DateUtils;

import br.com.zalbenia.escolaemmovimento.beityaacov.R;
import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.models.Client;
import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.models.news.event.Event;
import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.models.news.event.EventType;
import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.ui.calendar.addEvent.AddEventActivity;
import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.ui.feed.details.DetailActivity;
import br.com.zalbenia.escolaemmovimento.nomeescola.utils.components.CalendarMonthYearChooser;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Acts as its own listener for list taps, both swipe layouts, the add button, the filter dialogs'
 * answers, the month chooser and client selection.
 */
public class CalendarFragment extends BaseFragment implements ItemClickListener, SwipeRefreshLayout.OnRefreshListener,
        View.OnClickListener, AnswerDialogListener, CalendarMonthYearChooser.OnMonthYearChangedListener,
        ClientSelectionListener {

    private Unbinder unbinder;

    @BindView(R.id.calendar_list_view)
    public RecyclerView mRecyclerView;

    @BindView(R.id.calendar_swipe_container)
    public SwipeRefreshLayout mSwipeRefresh;

    @BindView(R.id.no_data)
    public SwipeRefreshLayout mNoData;

    @BindView(R.id.no_data_text_view)
    public TextView mNoDataTextView;

    private CalendarEventsAdapter adapter;
    private LinearLayoutManager layoutManager;
    private EventDataSource eventDataSource;
    /**
     * Set just before leaving for the add-event screen; refreshIfPending reloads once on resume
     * and clears it. Initialised to false in onCreateView.
     */
    private Boolean pendingRefresh;
    /**
     * The events currently shown; collectVisibleEvents reads from it.
     */
    private EventsResult events;
    /**
     * Base that non-clearing merges rebuild from, so repeated cache merges start from the same
     * lists; after a clearing merge it is the same object as events.
     */
    private EventsResult loadedEvents;
    private List<Client> clients;
    /**
     * Event type id mapped to itself; empty means no type filter. onAnswerSelected keeps at most
     * one entry.
     */
    private Map<String, String> selectedFilters;
    private List<EventType> eventTypes;
    private Integer groupMode;
    private FloatingActionButton fab;
    /**
     * True only from onCreateView until the first pause or manual refresh, so the list jumps to
     * today just on the first display.
     */
    private boolean shouldScrollToEvent;
    public EventService eventService;
    public ResourcesPresenter presenter;
    /**
     * "0" shows all clients (default), "-1" only the user's own events, any other id that client's
     * events.
     */
    private String selectedClientId = "0";
    /**
     * Zero-based month, as returned by Calendar.MONTH in onCreateView.
     */
    private int month;
    private int year;
    private SessionCache sessionCache;

    /**
     * Mescla os eventos: com clear, o resultado recebido passa a ser a base (somando os eventos gerais ja carregados);
     * senao, os eventos recebidos sao acrescentados aos ja carregados.
     */
    private void mergeEvents(EventsResult result, Boolean clear) {
        // With clear, the incoming result becomes both the shown and the loaded base, and the
        // common events already loaded are appended to it. Without clear, a new result is built
        // from the loaded base's own and client lists and a copy of its common list, plus the
        // incoming lists. A missing loaded base is treated as empty.
        if (loadedEvents == null) loadedEvents = new EventsResult(new ArrayList<>(), new ArrayList<>(), new ArrayList<>());
        // Example: loaded common [A], incoming common [B]: incoming becomes [B, A], and events and
        // loadedEvents both point to the incoming object.
        if (clear) {

            result.getCommonEvents().addAll(loadedEvents.getCommonEvents());
            this.events = result;
            loadedEvents = this.events;
        } else {

            // Only the common list is copied here, so the common events appended on 117 never
            // reach loadedEvents; calling this twice with the same cache still yields [loaded…,
            // cached…] once.
            EventsResult eventosMesclados = new EventsResult(loadedEvents.getMyEvents(), loadedEvents.getClientEvents(), new ArrayList<>(loadedEvents.getCommonEvents()));
            eventosMesclados.getCommonEvents().addAll(result.getCommonEvents());
            eventosMesclados.getClientEvents().addAll(result.getClientEvents());
            eventosMesclados.getMyEvents().addAll(result.getMyEvents());
            this.events = eventosMesclados;
        }
    }

    private void setupRefreshLayout(SwipeRefreshLayout layout) {
        layout.setOnRefreshListener(this);
        layout.setColorSchemeResources(
                R.color.base_color_app,
                R.color.white,
                R.color.base_color_app,
                R.color.base_color_app_secondary);
    }

    /**
     * Created lazily. The field is assigned before the nested getAdapter() inside setAdapter, so
     * that call returns the new adapter instead of recursing; mRecyclerView must already be bound.
     */
    private CalendarEventsAdapter getAdapter() {
        if (adapter == null) {
            adapter = new CalendarEventsAdapter(getActivity(), new ArrayList<>(), this, this);
            mRecyclerView.setAdapter(getAdapter());
        }
        return adapter;
    }

    public static CalendarFragment newInstance() {
        return new CalendarFragment();
    }

    // "-1": apenas meus eventos; "0": todos os clientes; outro id: eventos do cliente
    private List<Event> collectVisibleEvents() {
        List<Event> list = new ArrayList<>();
        List<Event> clientEvents;
        if (!selectedClientId.equals("-1")) {

            if (!selectedClientId.equals("0")) {

                clientEvents = events.getClientEvents();
            } else {

                // For "0" the order is client events, then the user's own events, then common
                // events.
                list.addAll(events.getClientEvents());
                clientEvents = events.getMyEvents();
            }
        } else {

            clientEvents = events.getMyEvents();
        }
        // Common events are appended last in every mode.
        list.addAll(clientEvents);
        list.addAll(events.getCommonEvents());
        return list;
    }

    /**
     * Ignored while the host reports it is busy. The event, null from the add button, travels
     * wrapped by Parceler under "EXTRAS_ADD_EVENT".
     */
    private void openAddEvent(Event addEvent, List<EventType> eventTypes) {
        if (actionListener.isBusy()) return;
        Intent intent = new Intent(getContext(), AddEventActivity.class);
        intent.putExtra("EXTRAS_ADD_EVENT", Parcels.wrap(addEvent));
        startActivity(intent);

    }

    /**
     * Request code 0 routes the answer to the client case of onAnswerSelected, which indexes
     * clients by position, so the dialog must list clients in the same order.
     */
    private void showClientFilter() {
        ClientsDialog clientsDialog = ClientsDialog.newInstance(0, 0, R.string.req_message_choose_option,
                R.string.dialog_message_yes, R.string.dialog_message_cancel);
        clientsDialog.setClients(clients);
        clientsDialog.setListener(this);
        clientsDialog.show(getFragmentManager(), "filterStudent");

    }

    /**
     * Request code 10; answer 0 is the "do not filter" entry that showEventTypes puts first.
     */
    private void showEventTypeFilter() {
        EventTypeDialog eventTypeDialog = EventTypeDialog.newInstance(10);
        eventTypeDialog.setEventTypes(getEventTypes());
        eventTypeDialog.setListener(this);
        actionListener.showDialog(eventTypeDialog);
    }

    private void loadEvents() {

        // Month and year are captured so the response is saved under the month that was requested,
        // even if the user moves to another month while it is loading.
        int mesAtual = month;
        int anoAtual = year;
        // Pending requests are cancelled before a new one is issued.
        eventService.cancelRequests();

        EventsRequest request = new EventsRequest(getCurrentUser().getToken());
        // Client and event type are left unset, so the whole month is fetched and all filtering is
        // done locally by applyFilter.
        request.setClientId(null);
        request.setStartDate(DateUtils.firstDayOfMonth(mesAtual, anoAtual));
        request.setEndDate(DateUtils.lastDayOfMonth(mesAtual, anoAtual));
        request.setEventTypeId(null);

        showRefreshing();
        eventService.fetchEvents(request, new ResultCallback<EventsResult>() {
            @Override
            public void onSuccess(EventsResult result) {

                Event.setTimestampRequest(null);

                // The response replaces the base first and the cached events are layered on top
                // afterwards; in the reverse order the clearing merge would drop them.
                mergeEvents(result, true);
                loadCachedEvents();

                Collections.sort(result.getClientEvents());
                Collections.sort(result.getMyEvents());

                try {

                    // Saved per user, year and month; loadMonth reads it back through
                    // getStoredEvents.
                    eventService.saveEvents(getActivity(), getCurrentUser(), result, anoAtual, mesAtual);
                } catch (Exception e) {
                    // falha ao salvar o cache e ignorada
                }
                refreshAdapter();
                hideRefreshing();
            }

            @Override
            public void onError(Exception exception) {

                // On failure the events already shown stay; only the loading indicators are
                // cleared.
                hideRefreshing();
            }

        });
    }

    /**
     * Shows the stored month immediately, then the cache, then the network result. If reading the
     * stored month throws, it goes straight to the cache and the network.
     */
    private void loadMonth(int year, int month) {

        try {

            events = eventService.getStoredEvents(getActivity(), getCurrentUser(), year, month);
            loadedEvents = events;
            refreshAdapter();
            loadCachedEvents();
            loadEvents();
        } catch (Exception ex) {

            loadCachedEvents();
            loadEvents();
        }
    }

    private void refreshAdapter() {
        // Nothing is shown until some events have been loaded.
        if (events == null) return;

        getAdapter().setClients(clients);
        getAdapter().setGroupMode(groupMode);
        applyFilter();
    }

    /**
     * Replaces the type list, clears any selected type because the indices change, and inserts a
     * "show all" entry at index 0 of the passed list. onSecondTouch then decides whether the add
     * button appears.
     */
    private void showEventTypes(List<EventType> eventTypes) {
        if (cannotShowContent()) return;

        selectedFilters.clear();
        this.eventTypes = eventTypes;

        if (getContext() != null) {

            String title = getContext().getResources().getString(R.string.do_not_filter);
            String message = getContext().getResources().getString(R.string.show_all_events);
            EventType eventType = new EventType(null, title, null, message, true,
                    false, false);
            this.eventTypes.add(0, eventType);
        }
        onSecondTouch();
    }

    private void applyFilter() {

        // Filtering runs asynchronously; the empty view and the scroll are updated only in the
        // callback.
        getAdapter().getFilter().filterEvents(selectedFilters, selectedClientId, collectVisibleEvents(), month, year,
                new Filter.FilterListener() {
                    @Override
                    public void onFilterComplete(int count) {

                        if (cannotShowContent()) return;

                        updateEmptyView();
                        if (shouldScrollToEvent) {

                            int todayPos = getAdapter().getTodayPosition();
                            int size = getAdapter().getItemCount();
                            // Example with 10 items: today at 3 scrolls to 5, today at 8 stays at
                            // 8, and today at 0 does not scroll.
                            if (todayPos <= 0 || todayPos >= size) return;
                            if (todayPos < size - 2 && todayPos > 0) {

                                todayPos += 2;
                            }
                            mRecyclerView.scrollToPosition(todayPos);
                        }
                    }
                });
    }

    private void reapplyFilter() {
        applyFilter();
    }

    /**
     * The empty view is the second swipe layout; it is visible only when the adapter holds no
     * events.
     */
    private void updateEmptyView() {
        if (cannotShowContent()) return;

        mNoData.setVisibility(getAdapter().getEventCount() == 0 ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onLoginSuccess(LoginResponse response) {
        List<EventType> eventTypes;

        // A null response is treated as no clients and no event types.
        if (response != null) {

            updateClients(response.getClients());
            eventTypes = response.getEventTypes();
        } else {

            updateClients(new ArrayList<>());
            eventTypes = new ArrayList<>();
        }
        showEventTypes(eventTypes);
    }

    @Override
    public void onLoginStatus(boolean showAll, String clientId) {
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {

        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.calendar_menu, menu);

    }

    /**
     * Injection comes first because eventService and presenter are used below. Binding must
     * precede any view access. loadMonth runs only after eventDataSource, selectedFilters,
     * groupMode and the month are set, since its merge and filter steps read them.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        AppInjector.builder()
                .activityListener(new ActivityListener(getActivity()))
                .toolbarHost(getToolbarHost())
                .build()
                .inject(this);

        View rootView = inflater.inflate(R.layout.calendar_fragment, container, false);
        unbinder = ButterKnife.bind(this, rootView);

        layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setAdapter(getAdapter());

        eventDataSource = new EventRepository(getActivity());
        sessionCache = SessionCache.getInstance(getActivity());
        selectedFilters = new HashMap<String, String>();
        groupMode = this.eventService.getGroupMode(getActivity(), this.getCurrentUser());
        // Both the list and the empty view can be pulled to refresh, and both call onRefresh.
        setupRefreshLayout(mSwipeRefresh);
        setupRefreshLayout(mNoData);

        pendingRefresh = false;
        shouldScrollToEvent = true;
        Calendar calendar = Calendar.getInstance();
        month = calendar.get(Calendar.MONTH);
        year = calendar.get(Calendar.YEAR);

        loadMonth(year, month);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mRecyclerView.setNestedScrollingEnabled(true);
        }

        mNoDataTextView.setText(activity.getResources().getString(R.string.no_data_calendar));
        presenter.attachView(this);
        presenter.loadResources(getCurrentUser(), false);

        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls the bound view fields; hideRefreshing and updateEmptyView must not run after this.
        unbinder.unbind();
    }

    @Override
    public void onMonthYearChanged(int month, int year) {
        this.month = month;
        this.year = year;

        // Filters the events already loaded for the new month at once, before the stored and
        // fetched data arrive.
        reapplyFilter();
        loadMonth(year, month);
    }

    public void onPositionChanged(int i) {

    }

    @Override
    public void onPause() {
        super.onPause();

        // Cancels the fetch and clears the indicators so a response cannot arrive while paused.
        if (eventService != null) {
            eventService.cancelRequests();
            hideRefreshing();
        }
        shouldScrollToEvent = false;
    }

    @Override
    public void onLoginError(Exception exception, LoginResponse response) {

        // Behaves like a successful login with no clients and no event types.
        updateClients(new ArrayList<>());
        showEventTypes(new ArrayList<>());
    }

    public List<EventType> getEventTypes() {
        return eventTypes;
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        // Hides the client filter when there are no clients; updateClients invalidates the menu so
        // this check runs again.
        if (clients == null || clients.size() == 0) {

            if (menu.findItem(R.id.action_filter_students) != null)
                menu.findItem(R.id.action_filter_students).setVisible(false);
        }
    }

    @Override
    public void onAnswerSelected(int requestCode, int which) {
        switch (requestCode) {

            case 0: // dialogo de clientes
                // Picks the client by dialog position, reloads from the network and redraws
                // straight away with the events already loaded.
                selectedClientId = clients.get(which).getId();
                loadEvents();
                break;
            case 10: // dialogo de tipos de evento
                selectedFilters.clear();

                // Answer 0 is the inserted "show all" entry, so it leaves the filter empty; any
                // other answer selects that single type.
                if (which > 0) {

                    EventType type = eventTypes.get(which);
                    type.setSelected(true);
                    selectedFilters.put(type.getId(), type.getId());
                }
                break;
            default:
                // Unknown request codes return without a redraw.
                return;
        }
        refreshAdapter();
    }

    @Override
    public void onResume() {
        super.onResume();

        refreshIfPending();
    }

    @Override
    public boolean isTouchEnabled() {
        return true;
    }

    public void refreshIfPending() {
        if (pendingRefresh) {
            loadCachedEvents();
            loadEvents();
            pendingRefresh = false;
        }

    }

    @Override
    public void onRefresh() {
        // Without a network a toast is shown and only the list's indicator is stopped.
        if (AppUtils.isNetworkAvailable(getActivity())) {
            getAdapter().setLoading(false);
            shouldScrollToEvent = false;
            loadEvents();
        } else {
            showToast(getResources().getString(R.string.no_connection));
            mSwipeRefresh.setRefreshing(false);
        }
    }

    @Override
    public void onSecondTouch() {
        fab = actionListener.getFab(this);
        // The add button appears if any event type allows creating calendar events; nothing here
        // hides it again.
        if (fab != null && eventTypes != null && !eventTypes.isEmpty()) {
            for (EventType type : eventTypes) {

                if (type.getUserCanCreateCalendar()) {

                    fab.setImageResource(R.drawable.ic_add);
                    fab.setVisibility(View.VISIBLE);
                    fab.setOnClickListener(this);
                    break;
                }
            }
        }
    }

    public void loadCachedEvents() {
        // Cached events enter as common events, the third constructor argument.
        List<Event> localEvents = eventDataSource.loadCachedEvents(getActivity(), getCurrentUser());
        if (localEvents == null || localEvents.size() <= 0) return;

        mergeEvents(new EventsResult(null, null, localEvents), false);
        Collections.sort(events.getMyEvents());
        refreshAdapter();
    }

    public void updateClients(List<Client> clients) {
        if (cannotShowContent()) return;

        // Always builds a new list, so the caller's list is never changed.
        this.clients = new ArrayList<>();
        if (clients != null) this.clients.addAll(clients);

        Client calendarEventClient = new Client("-1", getResources().getString(R.string.calendar_my_events));
        calendarEventClient.setCustomAvatar(R.drawable.ic_evento_gray);
        // The "my events" entry goes at index 1, after the first client, and only when there is at
        // least one client: [X, Y] becomes [X, my events, Y].
        if (this.clients.size() > 0) this.clients.add(1, calendarEventClient);

        for (Client client : this.clients) {
            // Any client with id "0" is relabelled as the "all" entry.
            if (client.getId().equals("0")) {
                client.setName(getResources().getString(R.string.calendar_all));
                client.setCustomAvatar(R.drawable.ic_evento_gray);
            }
        }

        if (getActivity() != null) {
            getActivity().invalidateOptionsMenu();
        }
    }

    protected void hideRefreshing() {
        if (mSwipeRefresh.isRefreshing()) {
            mSwipeRefresh.setRefreshing(false);
        }

        if (mNoData.isRefreshing()) {
            mNoData.setRefreshing(false);
        }

        getAdapter().setLoading(false);
        updateEmptyView();
    }

    protected void showRefreshing() {
        // The adapter's own loading row is shown only when no swipe indicator is already spinning,
        // so a pull-to-refresh shows just one indicator.
        if (!(mSwipeRefresh.isRefreshing()) && !(mNoData.isRefreshing())) {
            getAdapter().setLoading(true);
        }
        updateEmptyView();
    }

    @Override
    public void onItemClick(View view, int position) {
        Event event = getAdapter().getEvent(position);
        // Opens the details screen for the tapped item, passing its position.
        DetailActivity.start(getActivity(), event, null, position, true);
    }

    /** A long press opens the event in the add-event screen, to edit or delete it. */
    @Override
    public boolean onItemLongClick(View view, int position) {
        // Set before leaving, so onResume reloads the events when the screen returns.
        pendingRefresh = true;
        openAddEvent(getAdapter().getEvent(position), eventTypes);
        return true;
    }

    @Override
    public void onClick(View view) {
        // Only the main add button is handled here; it also marks the list for reload on return.
        if (view.getId() == R.id.main_fab) {

            pendingRefresh = true;
            openAddEvent(null, eventTypes);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(false);
    }

    @Override
    public void onOptionSelected(MenuItem item) {
        // Routes the two toolbar items to their filter dialogs; other items are ignored.
        switch (item.getItemId()) {
            case R.id.action_filter_students:
                showClientFilter();
                break;
            case R.id.action_filter_calendar:
                showEventTypeFilter();
                break;
        }
    }
}
