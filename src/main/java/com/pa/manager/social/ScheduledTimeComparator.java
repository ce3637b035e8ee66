package com.pa.manager.social;

import java.util.Comparator;

/**
 * Ascending by scheduledTime; an unplaced item holds Integer.MIN_VALUE, which can overflow the
 * subtraction.
 */
final class ScheduledTimeComparator implements Comparator {

    public int compareScheduled(ScheduleItem a, ScheduleItem b) {
        return a.scheduledTime - b.scheduledTime;
    }

    @Override
    public int compare(Object object, Object object1) {
        return compareScheduled((ScheduleItem) object, (ScheduleItem) object1);
    }
}
