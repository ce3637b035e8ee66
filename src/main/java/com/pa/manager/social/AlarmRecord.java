/*
 * Realm-persisted alarm keyed by alarmId, holding a source kind, source id, start and end dates,
 * title, note, extra text and a status string. Static helpers make unmanaged copies and decide
 * when two records describe the same alarm; AlarmUpdateTask snapshots dismissed alarms with
 * copyAlarms and matches new reminders against them with containsAlarm.
 */
package com.pa.manager.social;

import io.realm.annotations.PrimaryKey;
import io.realm.annotations.RealmClass;

import java.util.Date;
import java.util.Iterator;
import java.util.List;

@RealmClass
public class AlarmRecord extends io.realm.RealmObject {

    @PrimaryKey
    private String alarmId;
    private String source;
    private String sourceId;
    /**
     * Start date; the accessors call it start time, while queries filter and sort on the field
     * name "time".
     */
    private Date time;
    private Date endTime;
    private String title;
    private String note;
    private String extra;
    /**
     * A value of "done" marks the alarm as handled; findNextDoneAlarm skips such records.
     */
    private String status;

    /**
     * Builds a new unmanaged object field by field so it can be used outside the Realm; both dates
     * are cloned, and the strings are shared since they are immutable.
     */
    public static AlarmRecord copyAlarm(AlarmRecord alarm) {
        AlarmRecord copy = new AlarmRecord();
        copy.alarmId = alarm.getAlarmId();
        copy.time = (Date) alarm.getStartTime().clone();
        copy.title = alarm.getTitle();
        copy.source = alarm.getSource();
        copy.sourceId = alarm.getSourceId();
        copy.status = alarm.getStatus();
        copy.note = alarm.getNote();
        copy.endTime = (Date) alarm.getEndTime().clone();
        copy.extra = alarm.getExtra();
        return copy;
    }

    /**
     * Copies each element in order; every element must be an AlarmRecord or the cast fails.
     */
    public static List copyAlarms(List origin) {
        List result = com.google.common.collect.Lists.newArrayList();
        for (Object o : origin) {
            result.add(copyAlarm((AlarmRecord) o));
        }
        return result;
    }

    /**
     * Two records match if they are the same object, or if both are non-null and have equal ids or
     * equal source, source id and start time. Example: ids "a1" and "b2", both source "event" with
     * source id "7" at the same start, match; move one start by a minute and they differ.
     */
    public static boolean isSameAlarm(AlarmRecord a, AlarmRecord b) {
        if (a == b) {
            return true;
        }
        if (null == a || null == b) {
            return false;
        }
        // Equal ids decide the match before the other fields are checked, so one id with different
        // times still matches.
        if (a.getAlarmId().equals(b.getAlarmId())) {
            return true;
        }
        if (!a.getSource().equals(b.getSource())) {
            return false;
        }
        if (!a.getSourceId().equals(b.getSourceId())) {
            return false;
        }
        if (!a.getStartTime().equals(b.getStartTime())) {
            return false;
        }
        return true;
    }

    /**
     * Linear scan that stops at the first isSameAlarm hit; an empty list gives false.
     */
    public static boolean containsAlarm(AlarmRecord alarm, List list) {
        Iterator iterator = list.iterator();
        while (iterator.hasNext()) {
            AlarmRecord curAlarm = (AlarmRecord) iterator.next();
            if (isSameAlarm(curAlarm, alarm)) {
                return true;
            }
        }
        return false;
    }

    public String getAlarmId() {
        return alarmId;
    }

    public void setAlarmId(String alarmId) {
        this.alarmId = alarmId;
    }

    public void setStartTime(Date startTime) {
        this.time = startTime;
    }

    public String getNote() {
        return note;
    }

    public void setEndTime(Date endTime) {
        this.endTime = endTime;
    }

    public String getSource() {
        return source;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public String getSourceId() {
        return sourceId;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getStatus() {
        return status;
    }

    public void setSourceId(String sourceId) {
        this.sourceId = sourceId;
    }

    public Date getStartTime() {
        return time;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public Date getEndTime() {
        return endTime;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public String getExtra() {
        return extra;
    }

}
