package io.realm;

/**
 * Stand-in for Realm's RealmModel (Realm's runtime has no JVM build): marks a class whose
 * objects the in-memory {@link Realm} stand-in stores.
 */
public interface RealmModel {
}
