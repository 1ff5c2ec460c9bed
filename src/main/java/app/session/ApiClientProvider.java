/*
 * Builds the app's one Retrofit client, using the default host, the given OkHttp client, Gson
 * conversion and RxJava2 call adapters, and keeps both the provider and the client for reuse.
 */
package app.session;

import com.google.gson.Gson;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class ApiClientProvider {
    private static ApiClientProvider instance;
    private Retrofit client;

    private ApiClientProvider() {
    }

    public static synchronized Retrofit getInstance(Gson clientConfig, OkHttpClient interceptor) {
        if (instance == null) {
            instance = new ApiClientProvider();
        }

        return instance.buildClient(clientConfig, interceptor);
    }

    private Retrofit buildClient(Gson clientConfig, OkHttpClient interceptor) {
        // Only the first call's Gson and OkHttp client are used; once the client exists, later
        // arguments are ignored.
        if (client == null) {
            client = new Retrofit.Builder().baseUrl("https://school-portal.example").client(interceptor).addConverterFactory(GsonConverterFactory.create(clientConfig)).addCallAdapterFactory(RxJava2CallAdapterFactory.create()).build();
        }

        return client;
    }
}
