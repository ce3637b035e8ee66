/*
 * Final step of the legacy date-time flow. On the first time report it adds hour and minute to the
 * date that DateChosenListener already stored. It then normalizes the value and passes it to that
 * listener's callback.
 */
package com.pa.manager.widget;

import android.app.TimePickerDialog;
import android.widget.TimePicker;

import java.util.concurrent.atomic.AtomicBoolean;

class TimeChosenListener implements TimePickerDialog.OnTimeSetListener {
    final DateChosenListener parent;
    private AtomicBoolean notYetFired;

    TimeChosenListener(DateChosenListener parent) {
        this.parent = parent;
        this.notYetFired = new AtomicBoolean(true);
    }

    @Override
    public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
        if (notYetFired.getAndSet(false)) {
            parent.dateValue.hour = hourOfDay;
            parent.dateValue.minute = minute;
            parent.dateValue.normalize();
            parent.callback.onDateTimeSet(parent.dateValue);
        }
    }
}
