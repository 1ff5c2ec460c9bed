/*
 * Static factory and field injector for the GPS screens and intent services. provideGpsRepository
 * decides where the single GpsRepository comes from, and every inject method goes through it, so
 * the tracker presenter, the entrances presenter and both intent services see the same tracking
 * session. Session data always comes from SessionCache's shared instance.
 */
package tracker;

import android.content.Context;

import app.data.remote.GpsRepositoryImpl;
import app.session.RequestManager;
import app.session.SessionCache;
import br.com.zalbenia.escolaemmovimento.beityaacov.R;
import br.com.zalbenia.escolaemmovimento.nomeescola.common.DefaultApplication;
import br.com.zalbenia.escolaemmovimento.nomeescola.data.services.intents.gpsTracker.GpsTrackerIntentService;
import br.com.zalbenia.escolaemmovimento.nomeescola.data.services.intents.gpsTracker.ManageGpsStackIntentService;
import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.ui.gpsTracker.manageEntrances.ManageEntrancesFragment;
import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.ui.gpsTracker.sendPosition.SendPositionFragment;
import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.ui.gpsTracker.sendPosition.SendPositionFragment_MembersInjector;
import contract.EntrancesPresenter;
import entrance.EntranceRepository;
import repository.GpsRepository;

/**
 * Provides the GPS objects. The GpsRepository holds the tracking session, so the whole app
 * shares one instance: the tracker screen, the gate's list and both services.
 */
public class GpsTrackerModule {

    /**
     * Fallback instance, used only when the application is not DefaultApplication; guarded by the
     * method's synchronized.
     */
    private static GpsRepository sharedRepository;

    /**
     * The AppComponent's repository when the app is DefaultApplication; otherwise one built here
     * once.
     */
    public static synchronized GpsRepository provideGpsRepository(Context context) {
        // Reduced to the application context, so the fallback repository never holds an activity
        // or service.
        Context app = context.getApplicationContext();
        if (app instanceof DefaultApplication) {
            // In the normal app the repository comes from the AppComponent, and sharedRepository
            // stays null on that path.
            return ((DefaultApplication) app).getAppComponent().getGpsRepository();
        }
        if (sharedRepository == null) {
            // Built on first need from the request manager, the session cache and the GPS API
            // string resource, with null as the third argument.
            sharedRepository = new GpsRepositoryImpl(RequestManager.getInstance(app), SessionCache.getInstance(app),
                    null, app.getString(R.string.api_gps_tracker));
        }
        return sharedRepository;
    }

    public static void inject(SendPositionFragment fragment) {
        Context context = fragment.requireContext();
        // Presenter and navigation helper go in through SendPositionFragment_MembersInjector, and
        // the same SessionCache instance fills both.
        SendPositionFragment_MembersInjector.injectPresenter(fragment,
                new SendPositionPresenter(provideGpsRepository(context), SessionCache.getInstance(context)));
        SendPositionFragment_MembersInjector.injectNavigationHelper(fragment, SessionCache.getInstance(context));
    }

    public static void inject(ManageEntrancesFragment fragment) {
        Context context = fragment.requireContext();
        // The entrances presenter gets the application context, not the fragment's.
        fragment.presenter = new EntrancesPresenter(provideGpsRepository(context), SessionCache.getInstance(context),
                context.getApplicationContext());
    }

    public static void inject(GpsTrackerIntentService service) {
        // A service is itself a Context, so it is passed directly; provideGpsRepository still
        // reduces it to the application context.
        service.sessionCache = SessionCache.getInstance(service);
        service.gpsRepository = provideGpsRepository(service);
    }

    public static void inject(ManageGpsStackIntentService service) {
        service.sessionCache = SessionCache.getInstance(service);
        service.gpsRepository = provideGpsRepository(service);
        // Each injection creates a new EntranceRepository, unlike the shared GpsRepository.
        service.entranceRepository = new EntranceRepository();
        service.context = service.getApplicationContext();
    }

}
