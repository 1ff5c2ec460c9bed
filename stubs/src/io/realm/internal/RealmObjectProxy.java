package io.realm.internal;

/**
 * Stand-in for Realm's generated-proxy contract (Realm's runtime has no JVM build). The in-memory
 * Realm stand-in stores plain objects and makes no proxies, so nothing implements this at run time.
 */
public interface RealmObjectProxy {
    void realm$injectObjectContext();
}
