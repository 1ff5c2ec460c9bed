/*
 * Clears one account's copy of a preference-file cache. clear resolves the account's file name
 * through SessionCache, then either wipes the file or removes only the configured keys, and
 * reports to the optional callback. Subclasses fix the file name and keys once in the constructor,
 * and nothing else is kept between calls.
 */
package cache;

import android.content.Context;

import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.models.User;

import app.session.SessionCache;
import base.BaseApplication;
import storage.Callback;

/**
 * A cache kept in per-account preference files (names holding "{userName}"): clearing it for an
 * account empties that account's files, or only the given keys in them. The callback may be null.
 */
public abstract class PrefsCacheCleaner {

    private final String prefsName;
    private final String[] keys;

    /**
     * @param keys the entries to remove; none = the whole file
     */
    protected PrefsCacheCleaner(String prefsName, String... keys) {
        this.prefsName = prefsName;
        this.keys = keys;
    }

    public void clear(User user, Callback callback) {
        Context context = BaseApplication.getContext();
        // Without an application context no file can be opened, so the call fails through the
        // callback instead of throwing.
        if (context == null) {
            if (callback != null) {
                callback.onError(new IllegalStateException("No application context"));
            }
            return;
        }
        // Resolves the per-account file name, so only this user's file is touched.
        String name = SessionCache.getInstance(context).scopedKey(prefsName, user);
        if (keys.length == 0) {
            context.getSharedPreferences(name, Context.MODE_PRIVATE).edit().clear().apply();
        } else {
            android.content.SharedPreferences.Editor editor = context.getSharedPreferences(name, Context.MODE_PRIVATE).edit();
            for (String key : keys) {
                editor.remove(key);
            }
            // apply writes in the background, so onSuccess below may run before the change reaches
            // disk.
            editor.apply();
        }
        if (callback != null) {
            callback.onSuccess();
        }
    }
}
