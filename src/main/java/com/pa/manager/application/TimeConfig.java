/*
 * Returns the ID of the default time zone, read fresh on each call.
 */
package com.pa.manager.application;

import java.util.TimeZone;

/**
 * The time zone the schedule is kept in: the device's.
 */
public final class TimeConfig {

    private TimeConfig() {
    }

    public static String getTimeZone() {
        return TimeZone.getDefault().getID();
    }
}
