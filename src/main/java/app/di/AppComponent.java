/*
 * A hand-written object graph for the app. Shared objects come from ModuleProvisions. The account
 * and resources services are created once on first use, while feed objects and presenters are
 * built fresh on every call. Screens and services call the matching inject overload, which assigns
 * their fields straight from these getters; the GPS overloads go to tracker.GpsTrackerModule
 * instead. Two calls to a getter return the same object only when it delegates to provisions or
 * caches its result.
 */
package app.di;

import app.password.ChangePasswordFragment;
import app.password.ChangePasswordPresenter;
import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.ui.login.addUser.AddUserFragment;
import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.ui.login.contextSelector.ContextSelectorFragment;
import data.ProfileProvider;

import android.content.Context;

import br.com.zalbenia.escolaemmovimento.nomeescola.common.DefaultApplication;
import br.com.zalbenia.escolaemmovimento.nomeescola.common.DefaultApplication_MembersInjector;
import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.ui.common.activity.BaseActivity;

import io.github.inflationx.viewpump.ViewPump;

import retrofit2.Retrofit;

import app.data.remote.ResourceRepository;
import app.injection.ModuleProvisions;
import app.presentation.menu.PermissionsMenuPresenter;
import app.presentation.menu.ResourcesPresenter;
import app.repository.MenuRepository;
import app.resources.ResourcesService;
import app.session.RequestManager;
import app.session.SessionCache;
import identity.IdHelper;
import repository.GpsRepository;
import services.DataService;

/**
 * The app-wide object graph (built by component.AppComponentBuilder from AppModule and
 * NetworkProviders): it hands out the app's single network, session and repository objects and
 * fills the fields of the classes that ask for injection.
 * To inject another class, add an inject(ThatClass) method here that sets its fields from the
 * getters below (the fields must be reachable from this package, or go through a
 * *_MembersInjector class in the target's package).
 */
public class AppComponent {

    /**
     * Supplies the context, session cache, request queue, Retrofit, GPS repository and view pump.
     */
    private final ModuleProvisions provisions;
    /**
     * Created on the first getDataService call and kept afterwards; only that synchronized getter
     * touches it.
     */
    private DataService dataService;
    private ResourcesService resourcesService;

    public AppComponent(ModuleProvisions provisions) {
        this.provisions = provisions;
    }

    // ---- injection ----

    /**
     * The app's start: the instance-id helper, and the font interceptors for every inflated view.
     */
    public void inject(DefaultApplication application) {
        // The IdHelper is built on the provisions' context and set through
        // DefaultApplication_MembersInjector.
        DefaultApplication_MembersInjector.injectIdHelper(application, new IdHelper(getContext()));
        // Has to run before views are inflated for its interceptors to apply to them.
        ViewPump.init(provisions.viewPump());
    }

    public void inject(BaseActivity activity) {
        // Every activity gets the same DataService.
        activity.dataService = getDataService();
    }

    public void inject(ContextSelectorFragment fragment) {
        // Comes from ProfileProvider.getInstance, not from this graph's provisions.
        fragment.profileProvider = ProfileProvider.getInstance();
    }

    public void inject(ChangePasswordFragment fragment) {
        // A new presenter for each fragment, built over the shared DataService and session cache.
        fragment.presenter = new ChangePasswordPresenter(getDataService(), getSessionCache());
    }

    public void inject(AddUserFragment fragment) {
        // The fragment's presenter field receives the DataService itself.
        fragment.presenter = getDataService();
    }

    public void inject(ui.docs.DocsFragment fragment) {
        // Each docs screen gets its own DocumentRepository on the app context.
        fragment.presenter = new ui.docs.DocsPresenter(getContext(), new app.data.remote.DocumentRepository(getContext()));
    }

    public void inject(br.com.zalbenia.escolaemmovimento.nomeescola.presentation.ui.sendMessages.messages.MessagesPostedFragment fragment) {
        // The presenter is built from the context alone.
        fragment.presenter = new app.news.posted.SentMessagesPresenter(getContext());
    }

    // Feed filter and result lists: the feed service and the local feed store.

    public void inject(br.com.zalbenia.escolaemmovimento.nomeescola.presentation.ui.feed.feeds.filter.FilterFeedActivity activity) {
        activity.feedRepository = getFeedRepository();
    }

    public void inject(br.com.zalbenia.escolaemmovimento.nomeescola.presentation.ui.feed.feeds.filter.FilteredListActivity activity) {
        // Each call creates a new FeedService and a new FeedRepository, and that FeedRepository
        // builds yet another FeedService of its own.
        activity.feedService = getFeedService();
        activity.feedRepository = getFeedRepository();
        activity.sessionCache = getSessionCache();
    }

    public void inject(br.com.zalbenia.escolaemmovimento.nomeescola.presentation.ui.feed.feeds.filter.FilededListActivity activity) {
        activity.feedService = getFeedService();
        activity.feedRepository = getFeedRepository();
        activity.sessionCache = getSessionCache();
    }

    public void inject(br.com.zalbenia.escolaemmovimento.nomeescola.presentation.ui.feed.feeds.filter.MarkedListActivity activity) {
        // The session cache is assigned to a field named appHelper.
        activity.appHelper = getSessionCache();
        activity.feedService = getFeedService();
        activity.feedRepository = getFeedRepository();
    }

    public void inject(br.com.zalbenia.escolaemmovimento.nomeescola.presentation.ui.feed.feeds.filter.PendingListActivity activity) {
        activity.appHelper = getSessionCache();
        activity.feedService = getFeedService();
        activity.feedRepository = getFeedRepository();
    }

    // "I'm arriving" (GPS): the tracker screen, the gate's list and both services share the one
    // GpsRepository, which holds the tracking session.

    public void inject(br.com.zalbenia.escolaemmovimento.nomeescola.presentation.ui.gpsTracker.sendPosition.SendPositionFragment fragment) {
        // Injection for this screen is done by GpsTrackerModule, not by the getters here.
        tracker.GpsTrackerModule.inject(fragment);
    }

    public void inject(br.com.zalbenia.escolaemmovimento.nomeescola.presentation.ui.gpsTracker.manageEntrances.ManageEntrancesFragment fragment) {
        tracker.GpsTrackerModule.inject(fragment);
    }

    public void inject(br.com.zalbenia.escolaemmovimento.nomeescola.data.services.intents.gpsTracker.GpsTrackerIntentService service) {
        tracker.GpsTrackerModule.inject(service);
    }

    public void inject(br.com.zalbenia.escolaemmovimento.nomeescola.data.services.intents.gpsTracker.ManageGpsStackIntentService service) {
        tracker.GpsTrackerModule.inject(service);
    }

    /** The school server's feed calls. */
    public services.FeedService getFeedService() {
        // Not cached: every call builds a new FeedService over the shared RequestManager.
        return new services.FeedService(getRequestManager());
    }

    /** The feed entries kept on the device. */
    public repository.FeedRepository getFeedRepository() {
        // Not cached: every call builds a new FeedRepository with its own FeedService.
        return new repository.FeedRepository(getContext(), getFeedService());
    }

    // ---- provisions ----

    public Context getContext() {
        return provisions.context();
    }

    public SessionCache getSessionCache() {
        return provisions.sessionCache();
    }

    public RequestManager getRequestManager() {
        return provisions.requestManager();
    }

    /** Retrofit, for the server's REST services. */
    public Retrofit getServiceFactory() {
        return provisions.retrofit();
    }

    public GpsRepository getGpsRepository() {
        return provisions.gpsRepository();
    }

    /** The account operations (app.data.remote.UserRepository), one for the app. */
    public synchronized DataService getDataService() {
        // Being synchronized, two threads calling at the same time still create only one
        // UserRepository.
        if (dataService == null) {
            dataService = new app.data.remote.UserRepository(getServiceFactory(), getContext());
        }
        return dataService;
    }

    /** The school's resources and the sign-in options (ResourceRepository), one for the app. */
    public synchronized ResourcesService resourcesService() {
        // Created once, like getDataService. The presenters from getResourcesPresenter never use
        // this instance.
        if (resourcesService == null) {
            resourcesService = new ResourceRepository(getServiceFactory(), getContext());
        }
        return resourcesService;
    }

    /**
     * A new presenter of the resources and menus for one screen, with a repository of its own: a
     * repository's load cancels its previous one and attaching a screen clears its memory copy,
     * so screens loading at the same time (the feed and calendar pages) must not share one.
     */
    public ResourcesPresenter getResourcesPresenter() {
        // Both the ResourceRepository and the MenuRepository are new on every call; only the
        // session cache is shared.
        return new PermissionsMenuPresenter(new ResourceRepository(getServiceFactory(), getContext()), new MenuRepository(),
                getSessionCache());
    }

    /**
     * Behaves exactly like getResourcesPresenter, so each call returns a new presenter.
     */
    public ResourcesPresenter resourcesPresenter() {
        return getResourcesPresenter();
    }
}
