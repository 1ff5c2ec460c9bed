package io.realm;

/**
 * Stand-in for Realm's RealmMigration (Realm's runtime has no JVM build). The in-memory stand-in
 * keeps no data across processes, so it finds no older schema and never calls a migration.
 */
public interface RealmMigration {
    void migrate(DynamicRealm realm, long oldVersion, long newVersion);
}
