package io.realm;

/** Stand-in for Realm's Sort (Realm's runtime has no JVM build). */
public enum Sort {
    ASCENDING,
    DESCENDING
}
