/*
 * Receives the start and end of a chosen time range, each as an hour and a minute.
 */
package com.pa.manager.widget;

public interface TimeRangeCallback {
    void onTimeRangeSet(int startHour, int startMinute, int endHour, int endMinute);
}
