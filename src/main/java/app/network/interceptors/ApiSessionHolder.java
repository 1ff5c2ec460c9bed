/*
 * Keeps cookies in memory, one list per exact request host, for OkHttp to attach to later requests
 * to that host. saveFromResponse replaces stored cookies with the same name and path.
 * loadForRequest prunes the requested host's expired cookies and returns the ones that match the
 * URL. Both methods lock on the jar, because the client can call them from several threads.
 */
package app.network.interceptors;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;

/**
 * The cookies the school's servers set during this process (the API session), per host; expired
 * ones are dropped.
 */
public class ApiSessionHolder implements CookieJar {

    /**
     * Keyed by url.host(), so two hosts under one domain keep separate lists.
     */
    private final Map<String, List<Cookie>> cookies = new HashMap<>();

    @Override
    public synchronized void saveFromResponse(HttpUrl url, List<Cookie> received) {
        List<Cookie> stored = cookies.get(url.host());
        if (stored == null) {
            stored = new ArrayList<>();
            cookies.put(url.host(), stored);
        }
        for (Cookie cookie : received) {
            Iterator<Cookie> it = stored.iterator();
            while (it.hasNext()) {
                Cookie old = it.next();
                // Domain is not compared here. A new "sid" on path "/" replaces the stored "sid"
                // on "/", while one on "/api" stays beside it. If one response repeats a name and
                // path, only the later cookie is kept.
                if (old.name().equals(cookie.name()) && old.path().equals(cookie.path())) {
                    it.remove();
                }
            }
            stored.add(cookie);
        }
    }

    @Override
    public synchronized List<Cookie> loadForRequest(HttpUrl url) {
        List<Cookie> result = new ArrayList<>();
        List<Cookie> stored = cookies.get(url.host());
        if (stored == null) {
            return result;
        }
        long now = System.currentTimeMillis();
        Iterator<Cookie> it = stored.iterator();
        while (it.hasNext()) {
            Cookie cookie = it.next();
            // Expired cookies are removed only here, and only from the requested host's list. A
            // cookie that arrives already expired is stored first and then dropped on the next
            // load.
            if (cookie.expiresAt() < now) {
                it.remove();
            } else if (cookie.matches(url)) {
                result.add(cookie);
            }
        }
        return result;
    }
}
