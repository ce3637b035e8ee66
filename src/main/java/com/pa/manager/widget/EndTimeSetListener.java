/*
 * Second step of the legacy time-range flow. It holds the start time chosen earlier. On the first
 * end-time report it passes start and end together to the parent's TimeRangeCallback.
 */
package com.pa.manager.widget;

import android.app.TimePickerDialog;
import android.widget.TimePicker;

import java.util.concurrent.atomic.AtomicBoolean;

class EndTimeSetListener implements TimePickerDialog.OnTimeSetListener {
    final StartTimeSetListener parent;
    final int startHour, startMinute;
    private AtomicBoolean notYetFired;

    EndTimeSetListener(StartTimeSetListener parent, int startHour, int startMinute) {
        this.parent = parent;
        this.startHour = startHour;
        this.startMinute = startMinute;
        this.notYetFired = new AtomicBoolean(true);
    }

    @Override
    public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
        // The atomic flag lets only the first report reach the callback.
        if (notYetFired.getAndSet(false)) {
            // hourOfDay and minute是结束时间
            parent.callback.onTimeRangeSet(startHour, startMinute, hourOfDay, minute);
        }
    }
}
