/*
 * Deletes every alarm record in one write transaction, on a worker thread, since getRealm throws
 * on the main thread.
 */
package com.pa.manager.social;

final class AlarmClearTask implements Runnable {

    public void run() {
        io.realm.Realm realm = RealmProvider.getRealm();
        realm.beginTransaction();
        realm.clear(AlarmRepository.alarmClass);
        realm.commitTransaction();
    }

}
