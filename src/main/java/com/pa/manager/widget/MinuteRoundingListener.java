/*
 * Wraps a time-set callback and converts the spinner index to real minutes before passing it on,
 * so index 9 arrives as 45.
 */
package com.pa.manager.widget;

import android.app.TimePickerDialog;
import android.widget.TimePicker;

class MinuteRoundingListener implements TimePickerDialog.OnTimeSetListener {
    private TimePickerDialog.OnTimeSetListener callback;

    MinuteRoundingListener(TimePickerDialog.OnTimeSetListener callback) {
        this.callback = callback;
    }

    @Override
    public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
        minute = MinuteTimePickerDialog.toMinutes(minute);
        callback.onTimeSet(view, hourOfDay, minute);
    }
}
