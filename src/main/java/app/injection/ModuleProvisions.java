/*
 * Builds the app-wide network and session graph lazily, with each object made on first request and
 * cached. Getters feed one another: sessionCache needs userStore, both interceptors need
 * sessionCache, okHttpClient takes the interceptors and sessionHolder, retrofit takes gson and the
 * client, and gpsRepository sits on top. Callers never need to call getters in any order, because
 * each getter builds what it depends on.
 */
package app.injection;

import android.content.Context;
import android.content.res.Resources;

import com.google.gson.Gson;

import io.github.inflationx.viewpump.ViewPump;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

import app.data.UserRepository;
import app.network.interceptors.ApiSessionHolder;
import app.network.interceptors.AuthHeaderInterceptor;
import app.network.interceptors.BaseUrlInterceptor;
import app.session.RequestManager;
import app.session.SessionCache;
import repository.GpsRepository;

/**
 * The app-wide objects AppModule and NetworkProviders provide, each made once on first use and
 * wired the way the module's methods take them (the job a DI framework's generated factories do).
 * AppComponent reaches the package's methods through this class.
 */
public final class ModuleProvisions {

    private final AppModule module;
    private final NetworkProviders networkProviders;

    /**
     * Each of these stays null until its getter first runs, then holds the one instance handed out
     * from then on.
     */
    private UserRepository userStore;
    private SessionCache sessionCache;
    private RequestManager requestManager;
    private Gson gson;
    private ApiSessionHolder sessionHolder;
    private AuthHeaderInterceptor authHeaderInterceptor;
    private BaseUrlInterceptor baseUrlInterceptor;
    private OkHttpClient okHttpClient;
    private Retrofit retrofit;
    private GpsRepository gpsRepository;

    public ModuleProvisions(AppModule module, NetworkProviders networkProviders) {
        this.module = module;
        this.networkProviders = networkProviders;
    }

    /**
     * context, resources and viewPump are not cached: every call goes back to networkProviders.
     */
    public Context context() {
        return networkProviders.getContext();
    }

    public Resources resources() {
        return networkProviders.getResources(context());
    }

    public ViewPump viewPump() {
        return networkProviders.createHttpClient();
    }

    /**
     * Every getter synchronizes on this object, so threads racing on first use get the same
     * instance. The lock is reentrant, which lets one getter call another while holding it.
     */
    public synchronized UserRepository userStore() {
        if (userStore == null) {
            userStore = module.provideLocalStore();
        }
        return userStore;
    }

    public synchronized SessionCache sessionCache() {
        if (sessionCache == null) {
            // The first sessionCache call also creates userStore if it does not exist yet.
            sessionCache = module.provideClient(context(), userStore());
        }
        return sessionCache;
    }

    public synchronized RequestManager requestManager() {
        if (requestManager == null) {
            requestManager = module.provideApiAccess(context());
        }
        return requestManager;
    }

    public synchronized Gson gson() {
        if (gson == null) {
            gson = module.provideScheduler();
        }
        return gson;
    }

    public synchronized ApiSessionHolder sessionHolder() {
        if (sessionHolder == null) {
            sessionHolder = module.provideSessionCache(context());
        }
        return sessionHolder;
    }

    public synchronized AuthHeaderInterceptor authHeaderInterceptor() {
        if (authHeaderInterceptor == null) {
            authHeaderInterceptor = module.provideAuthStore(sessionCache());
        }
        return authHeaderInterceptor;
    }

    public synchronized BaseUrlInterceptor baseUrlInterceptor() {
        if (baseUrlInterceptor == null) {
            baseUrlInterceptor = module.provideLoginApi(sessionCache(), context());
        }
        return baseUrlInterceptor;
    }

    public synchronized OkHttpClient okHttpClient() {
        if (okHttpClient == null) {
            // Building the client pulls in both interceptors, which share the one SessionCache,
            // plus the session holder. If the module returns null, the next call tries again.
            okHttpClient = module.provideRepository(authHeaderInterceptor(), baseUrlInterceptor(), sessionHolder());
        }
        return okHttpClient;
    }

    public synchronized Retrofit retrofit() {
        if (retrofit == null) {
            retrofit = module.provideCache(gson(), okHttpClient());
        }
        return retrofit;
    }

    public synchronized GpsRepository gpsRepository() {
        if (gpsRepository == null) {
            // The widest chain: a first call here can create the request manager, Gson, every
            // network object and the session cache.
            gpsRepository = module.provideGpsTracker(requestManager(), retrofit(), sessionCache(), resources());
        }
        return gpsRepository;
    }
}
