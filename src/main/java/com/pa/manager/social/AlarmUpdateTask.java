package com.pa.manager.social;

import com.pa.manager.application.PAApplication;
import com.pa.manager.util.alarm.AlarmService;

import java.util.List;

/**
 * Replaces each event's stored alarms with freshly computed reminders inside one write
 * transaction, then refreshes the alarm service.
 */
final class AlarmUpdateTask implements Runnable {

    final boolean clearExisting;
    final List items;

    AlarmUpdateTask(boolean clearExisting, List items) {
        this.clearExisting = clearExisting;
        this.items = items;
    }

    public void run() {
        io.realm.Realm realm = RealmProvider.getRealm();
        realm.beginTransaction();
        // Snapshot taken before any deletion: event or appointment alarms marked done at or after
        // the current time, used to keep reminders the user already dismissed from coming back.
        List existingAlarms = AlarmRecord.copyAlarms(realm.where(AlarmRepository.alarmClass)
                .greaterThanOrEqualTo("time", TimeUtil.currentDateTime(true).toDate())
                .equalTo("status", "done")
                .beginGroup()
                .equalTo("source", "event")
                .or()
                .equalTo("source", "appointment")
                .endGroup()
                .findAll());

        // clear existing
        if (clearExisting) {
            realm.where(AlarmRepository.alarmClass)
                    .equalTo("source", "event")
                    .or()
                    .equalTo("source", "appointment")
                    .findAll()
                    .clear();
        }

        // Update events reminder
        for (EventModel event : (List<EventModel>) items) {
            // Invitations are stored under source "appointment", everything else under "event";
            // delete and update must use the same mapping.
            String source = event instanceof Invitation ? "appointment" : "event";
            realm.where(AlarmRepository.alarmClass)
                    .equalTo("source", source)
                    .equalTo("sourceId", String.valueOf(event.id))
                    .findAll()
                    .clear();

            // Old alarms for this source and id are cleared first; a reminder matching the snapshot
            // is stored again as done, so later rebuilds still know it was dismissed.
            List remindAlarms = event.computeReminders();
            for (AlarmRecord alarm : (List<AlarmRecord>) remindAlarms) {
                alarm.setSource(source);
                // 是否重复提醒
                if (AlarmRecord.containsAlarm(alarm, existingAlarms)) {
                    alarm.setStatus("done");
                }
                AppLog.logInfoFormat("AlarmService: add alarm %s, %s, %s", alarm.getTitle(), TimeUtil.formatDate(alarm.getStartTime()), TimeUtil.formatDate(alarm.getEndTime()));
                realm.copyToRealm(alarm);
            }
        }
        // Commits the transaction before the service refresh so the refresh reads the new records.
        realm.commitTransaction();
        AlarmService.startAlarmService(PAApplication.getInstance());
    }

}
