/*
 * Orders schedule items by windowStart ascending, so 120 sorts before 480; the sign of the
 * difference gives the order.
 */
package com.pa.manager.social;

import java.util.Comparator;

final class WindowStartComparator implements Comparator {

    public int compareWindowStart(ScheduleItem a, ScheduleItem b) {
        return a.windowStart - b.windowStart;
    }

    public int compare(Object object, Object object1) {
        return compareWindowStart((ScheduleItem) object, (ScheduleItem) object1);
    }
}
