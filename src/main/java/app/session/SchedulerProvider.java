/*
 * Returns a new Gson on each call. Its Date fields use year-month-day, a literal T, then hours,
 * minutes and seconds, with no zone or fraction.
 */
package app.session;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

/**
 * Builds the Gson that Retrofit's converter uses for the server's JSON.
 */
public final class SchedulerProvider {

    private SchedulerProvider() {
    }

    public static Gson create() {
        return new GsonBuilder()
                .setDateFormat("yyyy-MM-dd'T'HH:mm:ss")
                .create();
    }
}
