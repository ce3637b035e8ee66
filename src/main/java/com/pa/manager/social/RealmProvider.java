/*
 * Hands out Realm instances: main-thread reads share one cached instance, while other threads get
 * a newly opened one on each call.
 */
package com.pa.manager.social;

import com.pa.manager.application.PAApplication;

class RealmProvider {

    private static io.realm.Realm cachedRealm;

    static io.realm.Realm getCachedRealm() {
        io.realm.Realm realm;
        if (PAApplication.isMainThread()) {
            if (cachedRealm == null) {
                cachedRealm = openRealm();
            }
            realm = cachedRealm;
        } else {
            realm = openRealm();
        }
        return realm;
    }

    static io.realm.Realm getRealm() {
        if (PAApplication.isMainThread()) {
            // Write tasks must run on a worker thread; calling this on the main thread throws.
            throw new IllegalStateException();
        }
        return openRealm();
    }

    private static io.realm.Realm openRealm() {
        // Each open rebuilds the configuration and sets it as the default: schema version 1, with
        // the stored file deleted whenever a migration would be needed.
        io.realm.RealmConfiguration.Builder config = new io.realm.RealmConfiguration.Builder(PAApplication.getInstance());
        config.deleteRealmIfMigrationNeeded();
        config.schemaVersion(1L);
        io.realm.Realm.setDefaultConfiguration(config.build());
        return io.realm.Realm.getDefaultInstance();
    }

}
