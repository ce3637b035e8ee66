package com.pa.manager.social;

import java.util.Comparator;

/**
 * Ascending by scheduledTime; an unplaced item holds Integer.MIN_VALUE and sorts first.
 */
final class ScheduledTimeComparator implements Comparator {

    public int compareScheduled(ScheduleItem a, ScheduleItem b) {
        return a.scheduledTime < b.scheduledTime ? -1 : (a.scheduledTime == b.scheduledTime ? 0 : 1);
    }

    @Override
    public int compare(Object object, Object object1) {
        return compareScheduled((ScheduleItem) object, (ScheduleItem) object1);
    }
}
