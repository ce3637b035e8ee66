/*
 * First step of the legacy time-range flow. On the first start-time report it opens a second
 * MinuteTimePickerDialog for the end time and hands the chosen start to EndTimeSetListener. That
 * listener later reports start and end together.
 */
package com.pa.manager.widget;

import android.app.Activity;
import android.app.TimePickerDialog;
import android.widget.TimePicker;

import java.util.concurrent.atomic.AtomicBoolean;

final class StartTimeSetListener implements TimePickerDialog.OnTimeSetListener {
    final Activity activity;
    final TimeRangeCallback callback;
    /**
     * These hold the end time passed from PickerDialogs and only seed the end dialog.
     */
    final int initialHour, initialMinute;
    private AtomicBoolean notYetFired;

    StartTimeSetListener(Activity activity, TimeRangeCallback callback, int initialHour, int initialMinute) {
        this.activity = activity;
        this.callback = callback;
        this.initialHour = initialHour;
        this.initialMinute = initialMinute;
        this.notYetFired = new AtomicBoolean(true);
    }

    @Override
    public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
        // The atomic flag lets only the first report open the end dialog.
        if (notYetFired.getAndSet(false)) {
            // hourOfDay and minute是起始时间
            TimePickerDialog end = new MinuteTimePickerDialog(activity, new EndTimeSetListener(this, hourOfDay, minute),
                    initialHour, initialMinute, true);
            end.setTitle("选择结束时间");
            end.show();
        }
    }
}
