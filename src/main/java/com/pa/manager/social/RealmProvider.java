package com.pa.manager.social;

import com.pa.manager.application.PAApplication;

class RealmProvider {

    private static io.realm.c cachedRealm;

    /**
     * The main thread reuses one cached instance; any other thread gets a fresh one each call.
     */
    static io.realm.c getCachedRealm() {
        io.realm.c realm;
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

    /**
     * Writes must happen off the main thread; calling this on it throws.
     */
    static io.realm.c getRealm() {
        if (PAApplication.isMainThread()) {
            throw new IllegalStateException();
        }
        return openRealm();
    }

    private static io.realm.c openRealm() {
        io.realm.j config = new io.realm.j(PAApplication.getInstance());
        config.a();
        config.a(1L);
        io.realm.c.a(config.b());
        return io.realm.c.b();
    }

}
