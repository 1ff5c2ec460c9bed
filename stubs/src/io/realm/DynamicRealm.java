package io.realm;

/**
 * Stand-in for Realm's DynamicRealm (Realm's runtime has no JVM build): the untyped view of a
 * Realm that a migration receives. No migration is ever called, so it offers nothing.
 */
public class DynamicRealm {
}
