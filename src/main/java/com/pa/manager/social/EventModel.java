/*
 * Event record whose public fields ReflectMapper reads reflectively: it copies them from maps,
 * compares them and renders them as JSON. Status codes are "n" for normal, "y" for finished and
 * "d" for deleted. fillMap is the load path: it puts defaults into the incoming map, copies the
 * map into the fields, then recomputes the reminder offset and normalizes type and status.
 * computeReminders turns the start time plus either remind_type or the remind_json items into
 * AlarmRecord reminders, filtered against the current time.
 */
package com.pa.manager.social;

import com.pa.manager.annotation.CacheField;
import com.pa.manager.annotation.DBColumn;

import java.lang.reflect.Field;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.json.JSONObject;

public class EventModel implements Cloneable {
    public int isLunar;

    @CacheField
    @DBColumn
    public String address;

    /**
     * Zero is treated as an event not yet stored; putNextRemindTime only keeps this object's
     * next_remind_time when id is non-zero.
     */
    @CacheField(primary = true)
    @DBColumn(autoincrement = true, primary = true)
    public long id;

    @CacheField
    @DBColumn
    public String title;

    @CacheField
    @DBColumn
    public String start_time;

    @CacheField
    @DBColumn
    public int last_time = 30;

    @DBColumn
    public String end_time;

    @CacheField
    @DBColumn
    public String input_time;

    @DBColumn
    public String scheme_start;

    @DBColumn
    public String scheme_end;

    /**
     * isEmergency treats "h", in any case, as an emergency; the default "l" is not one.
     */
    @CacheField
    @DBColumn
    public String emergency = "l";

    /**
     * Minutes subtracted from the effective start to get the single reminder; a negative value
     * disables that reminder and the offset refresh, and 0 reminds at the start itself.
     */
    @CacheField
    @DBColumn
    public int remind_type = 15;

    /**
     * Derived by refreshReminderOffset on each fillMap, not stored; a positive value clears
     * next_remind_time.
     */
    public int minutesBeforeRemind;

    @CacheField
    @DBColumn
    public String next_remind_time;

    /**
     * Defaults to the ONCE preset; isRecurring compares by identity, so only that exact object
     * counts as non-recurring.
     */
    @CacheField
    @DBColumn
    public Recurrence cycle = Recurrence.ONCE;

    @DBColumn
    public int cycle_next_id = 0;

    public int cycleMaxTimes = 0;

    @DBColumn
    public String cycle_sequence;

    /**
     * normalizeFields forces any value other than "y" or "d", null included, back to "n".
     */
    @DBColumn
    public String status = "n";

    @DBColumn
    public String finish_time;

    @CacheField
    @DBColumn
    public String type = "工作";

    @DBColumn
    public int will_schedule = 1;

    @DBColumn
    public String tags;

    @DBColumn
    public String source;

    @DBColumn
    public String source_id;

    @DBColumn
    public int is_work;

    @DBColumn
    public int split = -1;

    /**
     * 0 makes reminders use start_time and any other value uses scheme_start; 2 suppresses
     * reminders entirely.
     */
    @DBColumn
    public int flexibility = 0;

    /**
     * Ignored by contentEquals. fillMap resets it to 0, but refreshReminderOffset can set it back
     * to 1 in the same call.
     */
    @DBColumn
    public int local_modified;

    @DBColumn
    public String depends_on_tasks;

    @DBColumn
    public String remarks;

    public boolean isSingleDayEvent = true;
    public int hardLevel;
    public int alapLevel;

    /**
     * When non-empty, its items replace remind_type as the source of reminders in
     * computeReminders.
     */
    @DBColumn
    public String remind_json;

    @DBColumn
    public int todo_list_order;

    /**
     * Each call draws a fresh random alarm id, so calling it twice for the same moment gives two
     * distinct records; the record's end time is the event start, not the event end.
     */
    private AlarmRecord toReminder(CalendarDate remindAt, CalendarDate eventStart) {
        AlarmRecord reminder = new AlarmRecord();
        reminder.setAlarmId(UUID.randomUUID().toString());
        reminder.setSourceId(String.valueOf(this.id));
        reminder.setTitle(this.title);
        reminder.setStartTime(remindAt.toDate());
        reminder.setEndTime(eventStart.toDate());
        reminder.setExtra(this.address);
        return reminder;
    }

    /**
     * The JSON null sentinel counts as absent too, so a value parsed from JSON as null is
     * overwritten.
     */
    private void putIfMissing(Map map, String key, Object value) {
        Object existing = map.get(key);
        if (existing == null || existing == JSONObject.NULL) {
            map.put(key, value);
        }
    }

    /**
     * A non-empty scheme_start wins over start_time; getEffectiveEnd applies the same rule to
     * scheme_end and end_time.
     */
    public String getEffectiveStart() {
        return StringUtils.isEmpty(this.scheme_start) ? this.start_time : this.scheme_start;
    }

    /**
     * The key is first ensured to exist as null. For a stored event, the map value is then
     * replaced with this object's current next_remind_time, so the later fillFromMap keeps that
     * value instead of the incoming one.
     */
    protected final void putNextRemindTime(Map map) {
        putIfMissing(map, "next_remind_time", null);
        if (this.id != 0) {
            map.put("next_remind_time", this.next_remind_time);
        }
    }

    /**
     * Compares every field ReflectMapper.getDbFields returns except local_modified, using equals
     * on the values. Recurrence defines no equals, so only the same rule object matches: two
     * separately parsed custom rules with equal text still differ. Reflection failures are
     * rethrown unchecked.
     */
    public boolean contentEquals(EventModel other) {
        if (this == other) {
            return true;
        } else if (other == null) {
            return false;
        } else {
            try {
                for (Field field : ReflectMapper.getDbFields(EventModel.class)) {
                    if (!field.getName().equals("local_modified")) {
                        Object thisVal = field.get(this);
                        Object otherVal = field.get(other);
                        if (thisVal == otherVal) {
                            continue;
                        }
                        if (thisVal == null || !thisVal.equals(otherVal)) {
                            return false;
                        }
                    }
                }
                return true;
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }
    }

    public String getEffectiveEnd() {
        return StringUtils.isEmpty(this.scheme_end) ? this.end_time : this.scheme_end;
    }

    /**
     * Order matters. Defaults go into the map before fillFromMap copies it into the fields, and
     * the offset refresh runs after the copy because it reads the loaded start fields. is_work is
     * taken from the map's type, not from this object's type field.
     */
    public void fillMap(Map map) {
        putIfMissing(map, "cycle", this.cycle);
        putIfMissing(map, "cycle_next_id", this.cycle_next_id);
        putIfMissing(map, "split", this.split);
        putIfMissing(map, "is_work", "工作".equals(map.get("type")) ? 1 : 0);
        map.put("local_modified", 0);
        this.putNextRemindTime(map);
        ReflectMapper.fillFromMap(this, map);
        this.refreshReminderOffset();
        this.normalizeFields();
    }

    public boolean isFinished() {
        return "y".equals(this.status);
    }

    @Override
    public Object clone() {
        return this.copy();
    }

    public boolean isNormal() {
        return "n".equals(this.status);
    }

    public boolean isDeleted() {
        return "d".equals(this.status);
    }

    public boolean isRecurring() {
        return this.cycle != Recurrence.ONCE;
    }

    public final JSONObject toJson() {
        return ReflectMapper.toJson(this);
    }

    /**
     * Shallow copy through Object.clone: the copy shares the same strings and Recurrence object.
     */
    public EventModel copy() {
        try {
            return (EventModel) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Example: an effective start of 10:05 with remind_type 15 sets the minute to -10, and
     * normalize rolls it to 09:50. The minute distance from that point to now becomes
     * minutesBeforeRemind. An unparseable start leaves every field unchanged.
     */
    protected final void refreshReminderOffset() {
        if (this.remind_type < 0) return;
        CalendarDate startDate = TimeUtil.parseDateTime(this.getEffectiveStart());
        if (startDate != null) {
            if (this.remind_type > 0) {
                startDate.minute -= this.remind_type;
                startDate.normalize();
            }
            this.minutesBeforeRemind = startDate.minutesBetween(TimeUtil.currentDateTime(true));
            // A stored next_remind_time is discarded once the offset is positive, and the event is
            // marked locally modified so the change is written back.
            if (this.minutesBeforeRemind > 0 && !StringUtils.isEmpty(this.next_remind_time)) {
                this.next_remind_time = null;
                this.local_modified = 1;
            }
        }
    }

    public boolean isFromOutlook() {
        return "outlook".equalsIgnoreCase(this.source);
    }

    public boolean isEmergency() {
        return "h".equalsIgnoreCase(this.emergency);
    }

    public boolean isMovable() {
        return true;
    }

    /**
     * An empty type or the literal text "null" becomes 工作.
     */
    public final void normalizeFields() {
        if (StringUtils.isEmpty(this.type) || "null".equals(this.type)) {
            this.type = "工作";
        }
        if (!this.isFinished()) {
            if (!this.isDeleted()) {
                this.status = "n";
                return;
            }
        }
    }

    /**
     * The result is empty for fully flexible (2), deleted or finished events, for invitations that
     * are not valid and for an unparseable start. Each candidate reminder is kept only when its
     * minutesBetween against now is zero or more.
     */
    public List computeReminders() {
        CalendarDate nowDate = TimeUtil.currentDateTime(true);
        List list = com.google.common.collect.Lists.newArrayList();
        if (this.flexibility == 2 || (this.isDeleted() || this.isFinished()) || ((this instanceof Invitation) && !((Invitation) this).isValid())) {
            return list;
        } else {
            String startTimeStr = this.flexibility == 0 ? this.start_time : this.scheme_start;
            CalendarDate startDate = TimeUtil.parseDateTime(startTimeStr);
            if (startDate == null) {
                return list;
            } else if (StringUtils.isEmpty(this.remind_json)) {
                if (this.remind_type < 0) return list;
                // Without remind_json there is a single reminder at start minus remind_type, for
                // example 15 minutes before.
                CalendarDate reminderDate = TimeUtil.addMinutes(-this.remind_type, startDate);
                if (reminderDate.minutesBetween(nowDate) >= 0) {
                    list.add(this.toReminder(reminderDate, startDate));
                }
                return list;
            } else {
                List noticeItems = NoticeItem.fromJson(this.remind_json);
                Iterator iterator = noticeItems.iterator();
                while (iterator.hasNext()) {
                    NoticeItem noticeItem = (NoticeItem) iterator.next();
                    CalendarDate reminderDate;
                    // Type "1" adds its signed minute count to the start, so "-30" means 30
                    // minutes before; text that is not an integer skips the item.
                    if ("1".equals(noticeItem.getType())) {
                        Integer minutesBefore;
                        try {
                            minutesBefore = Integer.parseInt(noticeItem.getTime());
                        } catch (Exception ignored) {
                            continue;
                        }
                        reminderDate = TimeUtil.addMinutes(minutesBefore.intValue(), startDate);
                        if (reminderDate.minutesBetween(nowDate) >= 0) {
                            list.add(this.toReminder(reminderDate, startDate));
                        }
                    } else if ("2".equals(noticeItem.getType())) {
                        reminderDate = TimeUtil.parseDateTime(noticeItem.getTime());
                        if (reminderDate != null && reminderDate.minutesBetween(nowDate) >= 0) {
                            list.add(this.toReminder(reminderDate, startDate));
                        }
                    }
                }
                return list;
            }
        }
    }

    @Override
    public String toString() {
        // Includes the fields that are not DB columns, such as minutesBeforeRemind, hardLevel and
        // alapLevel, so it shows state that contentEquals ignores.
        return "EventModel{address='" + this.address + "', id=" + this.id + ", title='" + this.title + "', start_time='" + this.start_time + '\'' + ", last_time=" + this.last_time + ", end_time='" + this.end_time + '\'' + ", input_time='" + this.input_time + '\'' + ", scheme_start='" + this.scheme_start + '\'' + ", scheme_end='" + this.scheme_end + '\'' + ", emergency='" + this.emergency + '\'' + ", remind_type=" + this.remind_type + ", next_remind_time='" + this.next_remind_time + '\'' + ", cycle=" + this.cycle + ", cycle_next_id=" + this.cycle_next_id + ", cycle_max_times=" + this.cycleMaxTimes + ", cycle_sequence='" + this.cycle_sequence + '\'' + ", status='" + this.status + '\'' + ", finish_time='" + this.finish_time + '\'' + ", type='" + this.type + '\'' + ", will_schedule=" + this.will_schedule + ", tags='" + this.tags + '\'' + ", source='" + this.source + '\'' + ", source_id='" + this.source_id + '\'' + ", is_work=" + this.is_work + ", split=" + this.split + ", flexibility=" + this.flexibility + ", local_modified=" + this.local_modified + ", depends_on_tasks='" + this.depends_on_tasks + '\'' + ", remarks='" + this.remarks + '\'' + ", isSingleDayEvent=" + this.isSingleDayEvent + ", minutesBeforeRemind=" + this.minutesBeforeRemind + ", is_lunar=" + this.isLunar + ", remind_json='" + this.remind_json + '\'' + ", todo_list_order=" + this.todo_list_order + ", hard=" + this.hardLevel + ", alap=" + this.alapLevel + '}';
    }
}
