/*
 * Both switch directions call the same toggleGroupPrivacy, so the direction itself is never passed
 * to the activity.
 */
package com.pa.manager.ui;

class GroupSwitchListener implements com.pa.manager.ui.widget.slideswitch.SlideListener {
    final GroupDetailsActivity activity;

    GroupSwitchListener(GroupDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSwitchOn() {
        activity.toggleGroupPrivacy();
    }

    @Override
    public void onSwitchOff() {
        activity.toggleGroupPrivacy();
    }
}
