/*
 * Handles the auto-time switch on the appointment screen. Turning it on calls recommendAppointment
 * only when the appointment has more than one person; otherwise it flips the switch back and shows
 * a toast. Turning it off hides the end-time layout.
 */
package com.pa.manager.ui;

import android.view.View;

import com.pa.manager.ui.widget.slideswitch.SlideListener;

class IncitationSwitchListener implements SlideListener {

    IncitationSwitchListener(addNewIncitaionActivity addnewincitaionactivity) {
        activity = addnewincitaionactivity;
    }

    @Override
    public void onSwitchOn() {
        // A size of 0 or 1 is rejected; a size of 2 or more proceeds.
        if (activity.appointment.getAllPersons().size() <= 1) {
            activity.updateSwitch.setState(!activity.updateSwitch.isOpen());
            activity.showToast("\u8bf7\u5148\u6dfb\u52a0\u53c2\u4e0e\u4eba");
        } else {
            activity.recommendAppointment();
        }
    }

    @Override
    public void onSwitchOff() {
        activity.endTimeLayout.setVisibility(View.GONE);
    }

    final addNewIncitaionActivity activity;
}
