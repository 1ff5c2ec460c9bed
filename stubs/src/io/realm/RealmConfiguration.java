package io.realm;

/**
 * Stand-in for Realm's RealmConfiguration (Realm's runtime has no JVM build): names an in-memory
 * store; configurations with the same name share one store for the life of the process.
 */
public class RealmConfiguration {
    final String name;

    private RealmConfiguration(Builder builder) {
        this.name = builder.name;
    }

    public static class Builder {
        private String name = "default.realm";

        public Builder() {
        }

        public Builder name(String name) {
            // A null or empty name is kept here; Realm's builder throws IllegalArgumentException
            // for it.
            this.name = name;
            return this;
        }

        /** The in-memory store keeps no schema: nothing to version. */
        public Builder schemaVersion(long schemaVersion) {
            return this;
        }

        /** The in-memory store keeps no schema: nothing to migrate. */
        public Builder migration(RealmMigration migration) {
            return this;
        }

        public RealmConfiguration build() {
            return new RealmConfiguration(this);
        }
    }
}
