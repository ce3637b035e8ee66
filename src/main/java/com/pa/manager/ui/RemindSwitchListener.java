/*
 * Handles the remind switch. Turning it on while remind_type is 0 sets emergency to "h", sets
 * remind_type to 15 and shows that type's label. Turning it off sets emergency to "l" and leaves
 * remind_type unchanged.
 */
package com.pa.manager.ui;

import com.pa.manager.social.ReminderOffset;
import com.pa.manager.ui.widget.slideswitch.SlideListener;

class RemindSwitchListener implements SlideListener {

    RemindSwitchListener(addNewIncitaionActivity addnewincitaionactivity) {
        activity = addnewincitaionactivity;
    }

    @Override
    public void onSwitchOn() {
        // With a nonzero remind_type, switching on changes nothing, not even emergency.
        if (activity.appointment.remind_type == 0) {
            activity.appointment.emergency = "h";
            activity.appointment.remind_type = 15;
            activity.remindView.setText(ReminderOffset.offsetLabel(activity.appointment.remind_type));
        }
    }

    @Override
    public void onSwitchOff() {
        activity.appointment.emergency = "l";
    }

    final addNewIncitaionActivity activity;
}
