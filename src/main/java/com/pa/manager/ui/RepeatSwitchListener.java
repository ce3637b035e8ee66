/*
 * Shows the activity's qrLayout while the repeat switch is on. Switching it off hides the layout
 * with GONE, which frees its space.
 */
package com.pa.manager.ui;

import android.view.View;

import com.pa.manager.ui.widget.slideswitch.SlideListener;

class RepeatSwitchListener implements SlideListener {

    RepeatSwitchListener(addNewIncitaionActivity addnewincitaionactivity) {
        activity = addnewincitaionactivity;
    }

    @Override
    public void onSwitchOn() {
        activity.qrLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void onSwitchOff() {
        activity.qrLayout.setVisibility(View.GONE);
    }

    final addNewIncitaionActivity activity;
}
