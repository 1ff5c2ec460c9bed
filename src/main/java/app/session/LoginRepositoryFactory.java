/*
 * Assembles one OkHttpClient from the given interceptors and session holder, with connect, read
 * and write timeouts from TimeoutDefaults in seconds. OkHttp runs application interceptors in the
 * order they are added. So the base-URL interceptor changes each request before the auth-header
 * interceptor sees it.
 */
package app.session;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import app.network.interceptors.ApiSessionHolder;
import app.network.interceptors.AuthHeaderInterceptor;
import app.network.interceptors.BaseUrlInterceptor;

/**
 * Builds the OkHttpClient behind Retrofit: the base-URL interceptor picks the server for each
 * call, then the auth-header interceptor adds the app and session headers; cookies go through
 * the session holder.
 */
public final class LoginRepositoryFactory {

    private LoginRepositoryFactory() {
    }

    public static OkHttpClient create(AuthHeaderInterceptor authHeaderInterceptor, BaseUrlInterceptor baseUrlInterceptor,
                                      ApiSessionHolder sessionHolder) {
        // Each call returns a new client with its own connection pool and dispatcher.
        return new OkHttpClient.Builder()
                .addInterceptor(baseUrlInterceptor)
                .addInterceptor(authHeaderInterceptor)
                .cookieJar(sessionHolder)
                .connectTimeout(TimeoutDefaults.CONNECT, TimeUnit.SECONDS)
                .readTimeout(TimeoutDefaults.READ, TimeUnit.SECONDS)
                .writeTimeout(TimeoutDefaults.WRITE, TimeUnit.SECONDS)
                .build();
    }
}
