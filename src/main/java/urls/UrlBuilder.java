/*
 * Static helper only; the private constructor prevents instances.
 */
package urls;

import android.content.Context;

import app.media.AppUtils;
import app.session.SessionCache;

/**
 * The server address to use before sign-in: the one chosen in the login screen's server-URL
 * chooser (preference "baseUrl"), else the given default.
 */
public final class UrlBuilder {

    private UrlBuilder() {
    }

    public static String build(Context context, String defaultUrl) {
        // A saved value that AppUtils.isBlank rejects yields defaultUrl. Otherwise the saved
        // string is returned unchanged, with no checking of its form.
        String saved = SessionCache.getInstance(context).getString("br.com.zalbenia.escolaemmovimento.beityaacov", "baseUrl");
        return AppUtils.isBlank(saved) ? defaultUrl : saved;
    }
}
