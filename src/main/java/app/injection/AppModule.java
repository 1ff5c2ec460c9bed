/*
 * Builds the networking and session objects, each from the others passed in as parameters. A
 * UserRepository feeds the SessionCache, and the SessionCache feeds both the base-URL and
 * auth-header interceptors. Those interceptors, together with an ApiSessionHolder, produce the
 * OkHttpClient. That client, with the Gson instance, produces the Retrofit object used by the GPS
 * repository. Method names do not match what they return, so callers should go by the return
 * types.
 */
package app.injection;

import android.content.Context;
import android.content.res.Resources;

import br.com.zalbenia.escolaemmovimento.beityaacov.R;

import cache.FileCacheCleaner;
import com.google.gson.Gson;
import repository.GpsRepository;
import okhttp3.OkHttpClient;
import app.data.remote.GpsRepositoryImpl;
import retrofit2.Retrofit;
import app.network.interceptors.ApiSessionHolder;
import app.network.interceptors.AuthHeaderInterceptor;
import app.network.interceptors.BaseUrlInterceptor;
import app.session.ApiClientProvider;
import app.session.LoginRepositoryFactory;
import app.session.RequestManager;
import app.session.SchedulerProvider;
import app.session.SessionCache;
import app.data.UserRepository;

public class AppModule {

  SessionCache provideClient(Context context, UserRepository accessor) {
    return new SessionCache(context, accessor);
  }

  BaseUrlInterceptor provideLoginApi(SessionCache sessionCache, Context context) {
    // Requests start from the pre-login base URL stored as a string resource.
    return new BaseUrlInterceptor(sessionCache, context.getResources().getString(R.string.base_api_pre_login));
  }

  GpsRepository provideGpsTracker(RequestManager requestManager, Retrofit factory, SessionCache client, Resources resources) {
    // The GPS tracker endpoint path comes from a string resource and is passed to the repository
    // with the shared request manager and session cache.
    return new GpsRepositoryImpl(requestManager, client, factory, resources.getString(R.string.api_gps_tracker));
  }

  Gson provideScheduler() {
    return SchedulerProvider.create();
  }

  OkHttpClient provideRepository(AuthHeaderInterceptor authHeaderInterceptor, BaseUrlInterceptor baseUrlInterceptor,
      ApiSessionHolder sessionHolder) {
    // The client is assembled from both interceptors and the session holder.
    return LoginRepositoryFactory.create(authHeaderInterceptor, baseUrlInterceptor, sessionHolder);
  }

  AuthHeaderInterceptor provideAuthStore(SessionCache sessionCache) {
    return new AuthHeaderInterceptor(sessionCache);
  }

  ApiSessionHolder provideSessionCache(Context context) {
    return new ApiSessionHolder();
  }

  Retrofit provideCache(Gson scheduler, OkHttpClient repository) {
    return ApiClientProvider.getInstance(scheduler, repository);
  }

  UserRepository provideLocalStore() {
    // A FileCacheCleaner serves as the UserRepository.
    return new FileCacheCleaner();
  }

  RequestManager provideApiAccess(Context appContext) {
    return new RequestManager(appContext);
  }
}
