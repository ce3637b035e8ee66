/*
 * Deletes the stored alarms of the given events, matching each by source kind and event id, all
 * inside one write transaction.
 */
package com.pa.manager.social;

final class AlarmDeleteTask implements Runnable {

    final EventModel[] events;

    AlarmDeleteTask(EventModel[] events) {
        this.events = events;
    }

    public void run() {
        io.realm.Realm realm = RealmProvider.getRealm();
        realm.beginTransaction();
        for (EventModel event : events) {
            // Invitations map to "appointment" and other events to "event", the same mapping
            // AlarmUpdateTask uses when storing alarms.
            String source = event instanceof Invitation ? "appointment" : "event";
            realm.where(AlarmRepository.alarmClass)
                    .equalTo("source", source)
                    .equalTo("sourceId", String.valueOf(event.id))
                    .findAll()
                    .clear();
        }
        realm.commitTransaction();
    }

}
