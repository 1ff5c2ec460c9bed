/*
 * Every method writes under TAG; only debugEnabled, set by LogHelper, gates the debug paths.
 */
package logging;

import android.util.Log;

import java.util.Locale;

/**
 * The app's log, under one tag. Debug lines are written only when LogHelper.init found a
 * debuggable build; warnings and errors always.
 */
public final class Logger {

    static final String TAG = "EscolaApp";
    /**
     * volatile, so a value set at start is seen by all threads.
     */
    static volatile boolean debugEnabled;

    private Logger() {
    }

    public static void log(Object message) {
        // A Throwable always logs at error level with its stack, even when debug is off; a null
        // message prints as "null".
        if (message instanceof Throwable) {
            Log.e(TAG, String.valueOf(((Throwable) message).getMessage()), (Throwable) message);
        } else if (debugEnabled) {
            Log.d(TAG, String.valueOf(message));
        }
    }

    public static void debug(String format, Object... args) {
        if (debugEnabled) {
            // Locale.ROOT keeps number formatting the same on every device locale; formatting runs
            // only when debug is enabled.
            Log.d(TAG, String.format(Locale.ROOT, format, args));
        }
    }

    public static void w(String message) {
        Log.w(TAG, message);
    }

    public static void e(String message) {
        Log.e(TAG, message);
    }

    public static void error(String message) {
        Log.e(TAG, message);
    }
}
