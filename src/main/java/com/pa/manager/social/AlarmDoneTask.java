/*
 * Marks one alarm, found by its id, as done in a write transaction on a worker-thread Realm.
 */
package com.pa.manager.social;

final class AlarmDoneTask implements Runnable {

    final String alarmId;

    AlarmDoneTask(String alarmId) {
        this.alarmId = alarmId;
    }

    public void run() {
        io.realm.Realm realm = RealmProvider.getRealm();
        realm.beginTransaction();
        AlarmRecord record = (AlarmRecord) realm.where(AlarmRepository.alarmClass)
                .equalTo("alarmId", alarmId)
                .findFirst();
        // Once the status is "done", findNextDoneAlarm no longer returns this record.
        record.setStatus("done");
        realm.commitTransaction();
    }

}
