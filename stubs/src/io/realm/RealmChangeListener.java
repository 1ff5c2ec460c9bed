package io.realm;

/** Stand-in for Realm's RealmChangeListener (Realm's runtime has no JVM build). */
public interface RealmChangeListener<T> {
    void onChange(T t);
}
