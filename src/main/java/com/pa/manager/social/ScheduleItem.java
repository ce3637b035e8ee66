/*
 * Wraps one event for a scheduling pass. computeWindow either fixes scheduledTime, in minutes from
 * startOfDay, or sets a window and flexibilityScore for the scheduler to fill; writeSchemeTimes
 * then turns scheduledTime back into the event's scheme start and end. Integer.MIN_VALUE in
 * scheduledTime means the item is not placed yet.
 */
package com.pa.manager.social;

public class ScheduleItem {

    public EventModel event;

    public int scheduledTime = Integer.MIN_VALUE;

    public boolean isPinned;
    public boolean isWork;
    public boolean isSplit;

    public int flexibilityScore;

    public int windowStart;
    public int windowEnd;

    public ScheduleItem(EventModel event) {
        this.event = event;
    }

    void writeSchemeTimes(CalendarDate startOfDay) {
        event.scheme_start = TimeUtil.formatAddedMinutes(scheduledTime, startOfDay);
        event.scheme_end = TimeUtil.formatAddedMinutes(scheduledTime + event.last_time, startOfDay);
    }

    void computeWindow(CalendarDate startOfDay, CalendarDate now) {
        isPinned = event.isEmergency();
        // isWork is true only when the type equals this exact literal.
        isWork = "工作".equals(event.type);
        isSplit = event.split == 1;

        switch (event.flexibility) {
            // Fixed events keep their own start_time.
            case 0:
                // 确定
                scheduledTime = TimeUtil.minutesBetweenStrings(event.start_time, startOfDay);
                break;
            case 1:
                // 半确定
                if (event.last_time == 0) {
                    event.scheme_start = event.scheme_end = event.end_time;
                    break;
                }

                CalendarDate schemeStart = TimeUtil.parseDateTime(event.scheme_start);
                // An existing plan that compareDate ranks at or before now keeps its time.
                if (schemeStart != null && schemeStart.compareDate(now) <= 0) {
                    scheduledTime = TimeUtil.minutesBetweenStrings(event.scheme_start, startOfDay);
                    break;
                }

                if (schemeStart != null && event.isFinished()) {
                    scheduledTime = TimeUtil.minutesBetweenStrings(event.scheme_start, startOfDay);
                    break;
                }

                windowStart = TimeUtil.minutesBetweenStrings(event.start_time, startOfDay);
                // An unparsable start_time opens the window at the current time.
                if (windowStart == Integer.MIN_VALUE) {
                    windowStart = TimeUtil.minutesBetween(now, startOfDay);
                }

                windowEnd = TimeUtil.minutesBetweenStrings(event.end_time, startOfDay);
                // Example: a window of 600 minutes and last_time 60 give 600*100/60 = 1000.
                flexibilityScore = ((windowEnd - windowStart) * 100) / event.last_time;
                break;
        }
    }

}
