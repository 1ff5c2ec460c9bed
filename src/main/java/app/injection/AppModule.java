package app.injection;

import android.content.Context;
import android.content.res.Resources;

import br.com.zalbenia.escolaemmovimento.beityaacov.R;

import app.cache.FileCacheCleaner;
import app.concurrency.Scheduler;
import app.data.gps.GpsRepository;
import app.data.login.LoginRepository;
import app.data.remote.GpsRepositoryImpl;
import app.network.ServiceFactory;
import app.network.interceptors.ApiSessionHolder;
import app.network.interceptors.AuthHeaderInterceptor;
import app.network.interceptors.BaseUrlInterceptor;
import app.session.ApiClientProvider;
import app.session.LoginRepositoryFactory;
import app.session.RequestManager;
import app.session.SchedulerProvider;
import app.session.SessionCache;
import app.storage.LocalStore;

public class AppModule {

  /**
   * SessionCache is built over whichever LocalStore is bound below, so changing provideLocalStore
   * changes its storage.
   */
  SessionCache provideClient(Context context, LocalStore accessor) {
    return new SessionCache(context, accessor);
  }

  /**
   * The pre-login base URL comes from a string resource, so changing that endpoint means editing
   * resources, not code.
   */
  BaseUrlInterceptor provideLoginApi(SessionCache sessionCache, Context context) {
    return new BaseUrlInterceptor(sessionCache, context.getResources().getString(R.string.base_api_pre_login));
  }

  GpsRepository provideGpsTracker(RequestManager requestManager, ServiceFactory factory, SessionCache client, Resources resources) {
    // The argument order differs from this method's parameters: the SessionCache goes before the
    // ServiceFactory.
    return new GpsRepositoryImpl(requestManager, client, factory, resources.getString(R.string.api_gps_tracker));
  }

  Scheduler provideScheduler() {
    return SchedulerProvider.create();
  }

  LoginRepository provideRepository(AuthHeaderInterceptor authHeaderInterceptor, BaseUrlInterceptor baseUrlInterceptor,
      ApiSessionHolder sessionHolder) {
    // Both interceptors are handed to the login repository together with the session holder.
    return LoginRepositoryFactory.create(authHeaderInterceptor, baseUrlInterceptor, sessionHolder);
  }

  AuthHeaderInterceptor provideAuthStore(SessionCache sessionCache) {
    return new AuthHeaderInterceptor(sessionCache);
  }

  ApiSessionHolder provideSessionCache(Context context) {
    return new ApiSessionHolder();
  }

  ServiceFactory provideCache(Scheduler scheduler, LoginRepository repository) {
    return ApiClientProvider.getInstance(scheduler, repository);
  }

  LocalStore provideLocalStore() {
    return new FileCacheCleaner();
  }

  RequestManager provideApiAccess(Context appContext) {
    return new RequestManager(appContext);
  }
}
