/*
 * Multi-choice handler for the work-day list. It records each tick in the checked array and saves
 * the whole array through saveWorkDays after every change.
 */
package com.pa.manager.ui;

import android.content.DialogInterface;

class TimeChoiceListener implements android.content.DialogInterface.OnMultiChoiceClickListener {

    TimeChoiceListener(TimeConfigActivity timeconfigactivity, boolean[] aflag) {
        activity = timeconfigactivity;
        // Stored as given, not copied here, so ticks build up in the caller's array across clicks.
        checked = aflag;
    }

    @Override
    public void onClick(DialogInterface dialoginterface, int i, boolean flag) {
        checked[i] = flag;
        activity.saveWorkDays(checked);
    }

    final TimeConfigActivity activity;
    final boolean[] checked;
}
