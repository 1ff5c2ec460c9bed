package io.realm;

/**
 * Stand-in for Realm's DynamicRealm (Realm's runtime has no JVM build): the untyped view of a
 * Realm that a migration receives. Only the schema version is offered.
 */
public class DynamicRealm {
    private final long version;

    DynamicRealm(long version) {
        this.version = version;
    }

    public long getVersion() {
        return version;
    }
}
