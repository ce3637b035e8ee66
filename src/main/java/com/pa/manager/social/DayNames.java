/*
 * Labels a date relative to today by comparing normalized copies, so the argument is left
 * unchanged.
 */
package com.pa.manager.social;

/**
 * Name of a day relative to today: 昨天, 今天, 明天, otherwise its weekday (星期X).
 */
public class DayNames {

    public static String nameOf(CalendarDate date) {
        CalendarDate day = date.copy();
        day.normalize();
        CalendarDate today = TimeUtil.currentDateTime(false);
        today.normalize();
        int offset = day.daysBetween(today);
        if (offset == -1) {
            return "昨天";
        } else if (offset == 0) {
            return "今天";
        } else if (offset == 1) {
            return "明天";
        }
        // Any offset larger than one day, either way, falls back to the weekday name, looked up by
        // the normalized copy's weekday.
        return CalendarDate.weekdayNames[day.weekday];
    }
}
