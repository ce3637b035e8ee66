package com.pa.manager.social;

import android.content.Context;
import android.text.format.DateUtils;
import android.text.format.Time;

import java.util.Formatter;
import java.util.Locale;

public class DateRangeFormatter {

    /**
     * One builder and Formatter are shared by all calls. The Formatter appends to the builder, so
     * each use must hold the builder's lock and clear it first.
     */
    private static StringBuilder sharedBuilder = new StringBuilder(50);
    private static Formatter formatter = new Formatter(sharedBuilder, Locale.getDefault());

    /**
     * Return a string containing the date range.
     * @param context the context is required only if the time is shown
     * @param startMillis the start time in UTC milliseconds
     * @param endMillis the end time in UTC milliseconds
     * @param flags a bit mask of options See
     * {@link DateUtils#formatDateRange(Context, java.util.Formatter, long, long, int, String) formatDateRange}
     * @return a string containing the formatted date/time range.
     */
    public static String formatDateRange(Context context, long startMillis,
            long endMillis, int flags) {
        String tz;
        // FORMAT_UTC forces UTC; otherwise the device's current zone is used.
        if ((flags & DateUtils.FORMAT_UTC) != 0) {
            tz = Time.TIMEZONE_UTC;
        } else {
            tz = Time.getCurrentTimezone();
        }
        synchronized (sharedBuilder) {
            sharedBuilder.setLength(0);
            // toString copies the text before the lock is released and the builder can be reused.
            return DateUtils.formatDateRange(context, formatter, startMillis, endMillis, flags, tz)
            .toString();
        }
    }
}
