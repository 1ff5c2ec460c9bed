/*
 * Opens the detail screen for one feed entry or event and wires its presenter. start serialises
 * the item and the client list to JSON extras. onCreate parses them back, choosing the Event or
 * FeedEntry type by the event flag, then builds the service, repositories and FeedDetailsPresenter
 * and hands the item to the presenter. It then attaches an event or entry fragment under one
 * shared tag and, with the reload extra, fetches a non-event entry again by id. Leaving by back
 * always returns RESULT_RELOAD to the opener.
 */
package br.com.zalbenia.escolaemmovimento.nomeescola.presentation.ui.feed.details;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import app.channel.ChannelItem;
import app.data.remote.ItemStatusRepository;
import app.data.remote.PendencyRepository;
import app.feed.contract.FeedDetailsPresenter;
import app.feed.details.FeedDetailsFragment;
import app.session.RequestManager;
import app.session.SessionCache;
import br.com.zalbenia.escolaemmovimento.beityaacov.R;
import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.models.Client;
import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.models.User;
import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.models.news.event.Event;
import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.models.news.feed.FeedEntry;
import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.ui.calendar.details.EventDetailFragment;
import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.ui.common.activity.BaseActivityFragment;
import services.FeedService;
import repository.FeedRepository;

/**
 * Shows one feed entry (or an event) with its answers, attachments and actions. The item travels
 * as JSON; with reload set, the entry is fetched again from the server when the screen opens.
 */
public class DetailActivity extends BaseActivityFragment {

    /**
     * Keys of the intent extras that start writes and onCreate reads back; both sides must use the
     * same names.
     */
    private static final String EXTRA_ITEM_JSON = "EXTRA_ITEM_JSON";
    private static final String EXTRA_IS_EVENT = "EXTRA_IS_EVENT";
    private static final String EXTRA_CLIENTS_JSON = "EXTRA_CLIENTS_JSON";
    private static final String EXTRA_POSITION = "EXTRA_POSITION";
    private static final String EXTRA_RELOAD = "EXTRA_RELOAD";

    /** Result that tells the list which opened the entry to reload. */
    public static final int RESULT_RELOAD = -20;

    private FeedDetailsPresenter presenter;

    /**
     * item is a FeedEntry or an Event; position is the entry's row in the list it was opened
     * from; reload fetches the entry again before showing it.
     */
    public static void start(Activity activity, Object item, List<Client> clients, int position, boolean reload) {
        // A null host or an item that is not a ChannelItem is ignored, and nothing is started.
        if (activity == null || !(item instanceof ChannelItem)) {
            return;
        }
        Gson gson = new Gson();
        Intent intent = new Intent(activity, DetailActivity.class);
        intent.putExtra(EXTRA_ITEM_JSON, gson.toJson(item));
        intent.putExtra(EXTRA_IS_EVENT, item instanceof Event);
        // A null client list is sent as an empty JSON array, so onCreate always gets an array to
        // parse.
        intent.putExtra(EXTRA_CLIENTS_JSON, gson.toJson(clients != null ? clients : new ArrayList<Client>()));
        intent.putExtra(EXTRA_POSITION, position);
        intent.putExtra(EXTRA_RELOAD, reload);
        // Request code 0; the opener sees RESULT_RELOAD in its result callback when the user
        // leaves with back.
        activity.startActivityForResult(intent, 0);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_container_activity);

        Intent intent = getIntent();
        Gson gson = new Gson();
        boolean isEvent = intent.getBooleanExtra(EXTRA_IS_EVENT, false);
        // The flag picks the type Gson parses into, since the JSON itself carries no type; a
        // missing item extra makes item null.
        ChannelItem item = isEvent
                ? gson.fromJson(intent.getStringExtra(EXTRA_ITEM_JSON), Event.class)
                : gson.fromJson(intent.getStringExtra(EXTRA_ITEM_JSON), FeedEntry.class);
        Client[] clients = gson.fromJson(intent.getStringExtra(EXTRA_CLIENTS_JSON), Client[].class);
        List<Client> clientList = new ArrayList<>();
        if (clients != null) {
            java.util.Collections.addAll(clientList, clients);
        }

        User user = SessionCache.getInstance(this).getSelectedUser();
        FeedService service = new FeedService(RequestManager.getInstance(this));
        FeedRepository repository = new FeedRepository(getApplicationContext(), service);
        ItemStatusRepository itemStatus = new ItemStatusRepository(SessionCache.getInstance(this),
                RequestManager.getInstance(this), new PendencyRepository(this));
        presenter = new FeedDetailsPresenter(getApplicationContext(), user, service, repository, itemStatus);
        presenter.setItem(item);

        // Entries with a title show it; events and untitled entries use the generic details title.
        setTitle(item instanceof FeedEntry && ((FeedEntry) item).getTitle() != null
                ? ((FeedEntry) item).getTitle() : getString(R.string.feed_details_title));

        FeedDetailsFragment fragment;
        if (isEvent) {
            fragment = new EventDetailFragment();
        } else {
            DetailFragment detailFragment = new DetailFragment();
            detailFragment.setSelectedId(intent.getIntExtra(EXTRA_POSITION, -1));
            detailFragment.setClients(clientList);
            fragment = detailFragment;
        }
        // Both fragment kinds share one tag, so the lookup after recreation finds whichever one
        // was added.
        String tag = FeedDetailsFragment.class.getSimpleName();
        // Only the first creation adds a fragment. After recreation the fragment built above is
        // discarded, and the restored one, found by tag, gets the new presenter instead.
        if (savedInstanceState == null) {
            fragment.setPresenter(presenter);
            addFragment(fragment, R.id.main_activity_fragment_container, tag);
        } else if (getSupportFragmentManager().findFragmentByTag(tag) instanceof FeedDetailsFragment) {
            // A recreated screen gets its restored fragment back, with the new presenter.
            ((FeedDetailsFragment) getSupportFragmentManager().findFragmentByTag(tag)).setPresenter(presenter);
        }

        // Events are never reloaded; an entry is fetched again by id only when start asked for it
        // and the item parsed.
        if (!isEvent && intent.getBooleanExtra(EXTRA_RELOAD, false) && item != null) {
            presenter.loadEntry(String.valueOf(item.getId()));
        }
    }

    @Override
    public void onBackPressed() {
        // Every back exit reports RESULT_RELOAD, so the list reloads whether or not anything
        // changed.
        setResult(RESULT_RELOAD);
        finish();
    }
}
