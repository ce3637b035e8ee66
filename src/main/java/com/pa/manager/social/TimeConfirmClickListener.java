/*
 * Turns the picker's day, hour and minute into total minutes, passes them to the listener, and
 * closes the dialog. For example, 1 day, 2 hours and 30 minutes give 1440 + 120 + 30 = 1590.
 */
package com.pa.manager.social;

import android.view.View;

class TimeConfirmClickListener implements View.OnClickListener {

    TimeConfirmClickListener(TimePickerDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        int minutes = (fragment.selectedDay * 24 * 60) + fragment.selectedHour * 60 + fragment.selectedMinute;
        fragment.listener.onTimeSelected(minutes);
        fragment.getDialog().dismiss();
    }

    final TimePickerDialogFragment fragment;
}
