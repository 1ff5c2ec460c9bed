/*
 * Realm calls migrate when the stored schema version differs from the configured one; this class
 * logs both versions and throws on any upgrade.
 */
package migrations;

import io.realm.DynamicRealm;
import io.realm.RealmMigration;

import logging.Logger;

/**
 * Realm schema migration of the local database. No step of an older schema is known to this
 * version of the app, so an older database cannot be carried over: the migration refuses it and
 * Realm reports the failure.
 */
public class DatabaseMigration implements RealmMigration {

    @Override
    public void migrate(DynamicRealm realm, long oldVersion, long newVersion) {
        Logger.w("Realm migration " + oldVersion + " -> " + newVersion);
        // Only an upgrade throws; when oldVersion is not below newVersion the call just logs and
        // returns.
        if (oldVersion < newVersion) {
            throw new IllegalStateException("No migration from schema " + oldVersion + " to " + newVersion);
        }
    }
}
