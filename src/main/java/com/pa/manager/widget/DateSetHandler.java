/*
 * Date-only handler for the system date dialog. On the first date report it copies year, month and
 * day into pickedDate, normalizes it and hands it to the callback. The atomic flag makes later
 * reports do nothing.
 */
package com.pa.manager.widget;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import com.pa.manager.social.CalendarDate;

import java.util.concurrent.atomic.AtomicBoolean;

final class DateSetHandler implements DatePickerDialog.OnDateSetListener {
    final CalendarDate pickedDate;
    final DateTimeCallback callback;
    private AtomicBoolean notYetFired;

    DateSetHandler(CalendarDate pickedDate, DateTimeCallback callback) {
        this.pickedDate = pickedDate;
        this.callback = callback;
        this.notYetFired = new AtomicBoolean(true);
    }

    @Override
    public void onDateSet(DatePicker view, int year, int month, int day) {
        if (notYetFired.getAndSet(false)) {
            pickedDate.year = year;
            // Converts the picker's zero-based month to the one-based month CalendarDate uses.
            pickedDate.month = month + 1;
            pickedDate.day = day;
            pickedDate.normalize();
            callback.onDateTimeSet(pickedDate);
        }
    }
}
