package io.realm;

/** Stand-in for Realm's Case (Realm's runtime has no JVM build). */
public enum Case {
    INSENSITIVE
}
