package com.pa.manager.social;

/**
 * Removes all alarms belonging to the given events in one transaction.
 */
final class AlarmDeleteTask implements Runnable {

    final EventModel[] events;

    AlarmDeleteTask(EventModel[] events) {
        this.events = events;
    }

    public void run() {
        io.realm.c realm = RealmProvider.getRealm();
        realm.c();
        for (EventModel event : events) {
            String source = event instanceof Invitation ? "appointment" : "event";
            realm.b(AlarmRepository.alarmClass)
                    .a("source", source)
                    .a("sourceId", String.valueOf(event.id))
                    .d()
                    .clear();
        }
        realm.d();
    }

}
