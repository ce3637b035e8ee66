/*
 * Orders schedule items pinned first, then longer last_time first, then by input_time ascending.
 */
package com.pa.manager.social;

import java.util.Comparator;

final class DurationComparator implements Comparator {

    public int compareByDuration(ScheduleItem a, ScheduleItem b) {
        int result = -Boolean.compare(a.isPinned, b.isPinned);
        if (result == 0) {
            // Negated difference: 90 against 30 gives -60, so the 90-minute item sorts first.
            result = -(a.event.last_time - b.event.last_time);
            if (result == 0) result = a.event.input_time.compareTo(b.event.input_time);
        }
        return result;
    }

    @Override
    public int compare(Object object, Object object1) {
        return compareByDuration((ScheduleItem) object, (ScheduleItem) object1);
    }
}
