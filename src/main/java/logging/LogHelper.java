/*
 * Must run before debug output is wanted; until then Logger keeps debug off.
 */
package logging;

import android.content.Context;
import android.content.pm.ApplicationInfo;

/**
 * Sets up the app's log at start: debug lines only in a debuggable build.
 */
public final class LogHelper {

    private LogHelper() {
    }

    public static void init(Context context) {
        // Reads the debuggable bit of the app's flags.
        Logger.debugEnabled = (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }
}
