package com.pa.manager.social;

/**
 * Marks one alarm as done; the lookup result is used without a null check, so the id must exist.
 */
final class AlarmDoneTask implements Runnable {

    final String alarmId;

    AlarmDoneTask(String alarmId) {
        this.alarmId = alarmId;
    }

    public void run() {
        io.realm.c realm = RealmProvider.getRealm();
        realm.c();
        AlarmRecord record = (AlarmRecord) realm.b(AlarmRepository.alarmClass)
                .a("alarmId", alarmId)
                .e();
        record.setStatus("done");
        realm.d();
    }

}
