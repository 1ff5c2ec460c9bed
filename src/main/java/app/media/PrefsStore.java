/*
 * Wraps one private SharedPreferences file. Writes use apply, which updates the in-memory copy at
 * once and saves to disk in the background. Reads use the caller's defaults.
 */
package app.media;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * One named SharedPreferences file, written at once (apply).
 */
public class PrefsStore {

    private final SharedPreferences preferences;

    public PrefsStore(Context context, String prefsName) {
        this.preferences = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
    }

    public void putBoolean(String key, Boolean value) {
        // A null Boolean is stored as false, not removed.
        preferences.edit().putBoolean(key, value != null && value).apply();
    }

    public void putInt(String key, Integer value) {
        // Null integer and long values are stored as 0, so a later get returns 0 rather than the
        // caller's default.
        preferences.edit().putInt(key, value != null ? value : 0).apply();
    }

    public void putLong(String key, Long value) {
        preferences.edit().putLong(key, value != null ? value : 0L).apply();
    }

    public void putString(String key, String value) {
        // Under the SharedPreferences contract a null value removes the key, so getString then
        // returns the default.
        preferences.edit().putString(key, value).apply();
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        return preferences.getBoolean(key, defaultValue);
    }

    public int getInt(String key, int defaultValue) {
        return preferences.getInt(key, defaultValue);
    }

    public long getLong(String key, long defaultValue) {
        return preferences.getLong(key, defaultValue);
    }

    public String getString(String key, String defaultValue) {
        return preferences.getString(key, defaultValue);
    }

    public void remove(String key) {
        preferences.edit().remove(key).apply();
    }

    public void clear() {
        // Empties the whole file, including keys written by any other code that uses the same
        // name.
        preferences.edit().clear().apply();
    }
}
