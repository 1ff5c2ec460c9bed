/*
 * All values go into one static map that keeps insertion order and is guarded by the class lock.
 * The three user setters are fixed-name shortcuts to setCustomKey, and getKeys hands out a
 * read-only snapshot.
 */
package crash;

import android.util.Log;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Identity and custom keys attached to crash reports: the signed-in user and the school context.
 * The values are kept for the life of the process and written to the log when set. Part of the
 * crash-report stand-in (see report.ReportHelper), which sends nothing anywhere.
 */
public final class CrashReporter {

    private static final String TAG = "CrashReporter";
    private static final Map<String, String> keys = new LinkedHashMap<>();

    private CrashReporter() {
    }

    public static void setUserId(String userId) {
        setCustomKey("USER_ID", userId);
    }

    public static void setUserEmail(String email) {
        setCustomKey("USER_EMAIL", email);
    }

    public static void setUserName(String name) {
        setCustomKey("USER_NAME", name);
    }

    public static synchronized void setCustomKey(String key, String value) {
        // A repeated key overwrites its value but keeps its first position in the order.
        keys.put(key, value);
        Log.d(TAG, key + "=" + value);
    }

    public static synchronized Map<String, String> getKeys() {
        // The map is copied first, so later setCustomKey calls do not show in a map already
        // returned.
        return Collections.unmodifiableMap(new LinkedHashMap<>(keys));
    }
}
