/*
 * Receives the CalendarDate chosen through the date and time dialogs in this package.
 */
package com.pa.manager.widget;

import com.pa.manager.social.CalendarDate;

public interface DateTimeCallback {
    void onDateTimeSet(CalendarDate calendar);
}
