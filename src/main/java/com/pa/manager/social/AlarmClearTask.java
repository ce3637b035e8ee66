package com.pa.manager.social;

/**
 * Deletes every alarm record in a single transaction.
 */
final class AlarmClearTask implements Runnable {

    public void run() {
        io.realm.c realm = RealmProvider.getRealm();
        realm.c();
        realm.c(AlarmRepository.alarmClass);
        realm.d();
    }

}
