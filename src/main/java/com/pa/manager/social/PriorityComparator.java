/*
 * Orders items by flexibilityScore ascending, then pinned before unpinned, then by input_time
 * ascending.
 */
package com.pa.manager.social;

import java.util.Comparator;

final class PriorityComparator implements Comparator {

    public int compareByPriority(ScheduleItem a, ScheduleItem b) {
        // Lower scores mean tighter windows: a score of 150 sorts before 1000, so cramped items
        // are placed first.
        int result = a.flexibilityScore - b.flexibilityScore;
        if (result == 0) {
            result = -Boolean.compare(a.isPinned, b.isPinned);
            if (result == 0)
                result = a.event.input_time.compareTo(b.event.input_time);
        }
        return result;
    }

    @Override
    public int compare(Object object, Object object1) {
        return compareByPriority((ScheduleItem) object, (ScheduleItem) object1);
    }
}
