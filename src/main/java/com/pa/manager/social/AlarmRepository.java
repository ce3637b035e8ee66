/*
 * Static entry point for alarm storage: reads run at once on a Realm from getCachedRealm, while
 * writes are queued as tasks on the shared single-thread executor and apply in call order, off the
 * caller's thread.
 */
package com.pa.manager.social;

import java.util.Arrays;
import java.util.List;

public class AlarmRepository {

    /**
     * Realm class that every alarm task and query uses.
     */
    static Class alarmClass = AlarmRecord.class;

    /**
     * Picks the earliest record whose status is not "done" by time and returns a copy, or null when none
     * exists.
     */
    public static AlarmRecord findNextDoneAlarm() {
        io.realm.Realm realm = RealmProvider.getCachedRealm();
        List result = realm.where(alarmClass)
                .notEqualTo("status", "done")
                .findAllSorted("time");

        return result.size() > 0 ? AlarmRecord.copyAlarm((AlarmRecord) result.get(0)) : null;
    }

    /**
     * Returns the managed record itself, not a copy, so it stays tied to its Realm; null when no
     * id matches.
     */
    public static AlarmRecord findAlarmById(String alarmId) {
        io.realm.Realm realm = RealmProvider.getCachedRealm();
        AlarmRecord result = (AlarmRecord) realm.where(alarmClass)
                .equalTo("alarmId", alarmId)
                .findFirst();
        return result;
    }

    public static void updateAlarms(List events) {
        updateAlarms(events, false);
    }

    private static void updateAlarms(List events, boolean clear) {
        AppLog.logInfo("updateAlarms");
        // Only queues the work, so the caller returns before any alarm is written.
        AlarmExecutors.executor.execute(new AlarmUpdateTask(clear, events));
    }

    public static void updateAlarms(EventModel... events) {
        updateAlarms(Arrays.asList(events));
    }

    @Deprecated
    public static void rebuildAlarms() {
        // Uses cached events for 30 days plus the session's valid events, then rebuilds with
        // clearing on, replacing stored event and appointment alarms.
        List events = EventCache.getEventsByOffset(30);
        events.addAll(UserSession.getInstance().getValidEvents());
        updateAlarms(events, true);
    }

    public static void markAlarmDone(String alarmId) {
        AlarmExecutors.executor.execute(new AlarmDoneTask(alarmId));
    }

    public static void deleteAlarms(EventModel... events) {
        AlarmExecutors.executor.execute(new AlarmDeleteTask(events));
    }

    public static void clearAlarms() {
        AlarmExecutors.executor.execute(new AlarmClearTask());
    }

}
