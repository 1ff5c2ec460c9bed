/*
 * Turns crash reporting on once per process: it logs that reports are on and, if the options ask
 * for it, installs a default uncaught-exception handler. That handler writes the thread name, the
 * keys held by CrashReporter and the stack trace to the log, then passes the crash on to the
 * handler that was installed before.
 */
package report;

import android.content.Context;
import android.util.Log;

import java.util.Map;

import crash.CrashReporter;
import crash.ReportOptions;

/**
 * Stand-in for the crash-report service: it sends nothing anywhere. When started it records
 * uncaught exceptions in the log, with the identity and keys CrashReporter
 * holds, then hands them on to the previous handler.
 */
public final class ReportHelper {

    private static final String TAG = "CrashReport";
    /**
     * Guarded by the synchronized start, so two threads starting at once install only one handler.
     */
    private static boolean started;

    private ReportHelper() {
    }

    public static synchronized void start(Context context, ReportOptions options) {
        // A disabled call returns without setting started, so a later call with enabled options
        // can still turn reports on.
        if (started || !options.isEnabled()) {
            return;
        }
        started = true;
        Log.i(TAG, "Crash reports on for " + context.getPackageName());
        if (options.isCatchUncaught()) {
            // Captured before replacing it, so the app's earlier crash behaviour (usually ending
            // the process) still runs after the log line.
            final Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
            Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
                @Override
                public void uncaughtException(Thread thread, Throwable error) {
                    StringBuilder keys = new StringBuilder();
                    // The keys are read at crash time, so keys set after start also appear; with
                    // keys user=7 and screen=feed the line reads "Crash on main [user=7
                    // screen=feed]" (order follows the map's iteration).
                    for (Map.Entry<String, String> entry : CrashReporter.getKeys().entrySet()) {
                        keys.append(entry.getKey()).append('=').append(entry.getValue()).append(' ');
                    }
                    Log.e(TAG, "Crash on " + thread.getName() + " [" + keys.toString().trim() + "]", error);
                    if (previous != null) {
                        previous.uncaughtException(thread, error);
                    }
                }
            });
        }
    }
}
