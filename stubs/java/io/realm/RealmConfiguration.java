// Stand-in for Realm's RealmConfiguration (Realm needs native code and a Gradle plug-in, so it can't be had here).
package io.realm;

import android.content.Context;

/** Where and how a Realm is opened; the stand-in keeps every Realm in memory. */
public class RealmConfiguration {

    final long schemaVersion;

    private RealmConfiguration(Builder builder) {
        schemaVersion = builder.schemaVersion;
    }

    public static class Builder {

        private long schemaVersion;

        public Builder(Context context) {
        }

        /**
         * Ignored here, as nothing is persisted; real Realm deletes the file when the schema needs
         * migration.
         */
        public Builder deleteRealmIfMigrationNeeded() {
            return this;
        }

        public Builder schemaVersion(long version) {
            schemaVersion = version;
            return this;
        }

        public RealmConfiguration build() {
            return new RealmConfiguration(this);
        }
    }
}
