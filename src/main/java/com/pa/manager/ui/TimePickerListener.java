/*
 * Passes a picked time range's four values, unchanged and in order, to
 * TimeConfigActivity.onTimeSet together with the view held from construction.
 */
package com.pa.manager.ui;

import android.view.View;

import com.pa.manager.widget.TimeRangeCallback;

class TimePickerListener implements TimeRangeCallback {

    TimePickerListener(TimeConfigActivity timeconfigactivity, View view) {
        activity = timeconfigactivity;
        view1 = view;
    }

    @Override
    public void onTimeRangeSet(int i, int j, int k, int l) {
        activity.onTimeSet(view1, i, j, k, l);
    }

    final TimeConfigActivity activity;
    final View view1;
}
