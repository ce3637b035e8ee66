/*
 * First step of the legacy date-then-time flow. When the system date dialog reports a date, it
 * writes it into the shared dateValue. It then opens a MinuteTimePickerDialog seeded from
 * timeValue's hour and minute. TimeChosenListener, given this object, later adds the time and
 * calls the callback.
 */
package com.pa.manager.widget;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.widget.DatePicker;

import com.pa.manager.social.CalendarDate;

import java.util.concurrent.atomic.AtomicBoolean;

final class DateChosenListener implements DatePickerDialog.OnDateSetListener {
    final CalendarDate dateValue;
    final Activity activity;
    final DateTimeCallback callback;
    final CalendarDate timeValue;
    private AtomicBoolean notYetFired;

    DateChosenListener(CalendarDate dateValue,
                       Activity activity,
                       DateTimeCallback callback, CalendarDate timeValue) {
        this.dateValue = dateValue;
        this.activity = activity;
        this.callback = callback;
        this.timeValue = timeValue;
        notYetFired = new AtomicBoolean(true);
    }

    @Override
    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
        // getAndSet lets only the first report through, so a repeated onDateSet cannot open a
        // second time dialog.
        if (notYetFired.getAndSet(false)) {
            dateValue.year = year;
            // DatePicker months start at 0 while CalendarDate months here start at 1, so March
            // arrives as 2 and is stored as 3.
            dateValue.month = monthOfYear + 1;
            dateValue.day = dayOfMonth;

            Dialog start = new MinuteTimePickerDialog(
                    activity, new TimeChosenListener(this),
                    timeValue.hour, timeValue.minute, true);
            start.setTitle("请选择时间");
            start.setOnDismissListener(new PickerDismissListener(this));
            start.show();
        }
    }
}
