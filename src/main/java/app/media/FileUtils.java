/*
 * Turns a byte count into short readable text by dividing by 1024 until the value drops below 1024
 * or the units run out.
 */
package app.media;

import android.content.res.Resources;

import java.util.Locale;

/**
 * File helpers shared by the attachment lists.
 */
public final class FileUtils {

    private static final String[] UNITS = {"B", "KB", "MB", "GB", "TB"};

    private FileUtils() {
    }

    /**
     * A byte count as text for the user, in the locale of the resources: 512 → "512 B",
     * 1536 → "1,5 KB" (pt-BR), 5242880 → "5,0 MB".
     */
    public static String formatSize(Resources resources, long bytes) {
        // Below 1024 bytes nothing is divided and no decimal is shown; a negative count prints as
        // 0 B.
        if (bytes < 1024) {
            return Math.max(bytes, 0) + " " + UNITS[0];
        }
        double value = bytes;
        int unit = 0;
        // The unit index stops at TB, so larger sizes show as thousands of TB.
        while (value >= 1024 && unit < UNITS.length - 1) {
            value /= 1024;
            unit++;
        }
        // Without resources, the device's default locale chooses the decimal separator.
        Locale locale = resources != null ? resources.getConfiguration().locale : Locale.getDefault();
        return String.format(locale, "%.1f %s", value, UNITS[unit]);
    }
}
