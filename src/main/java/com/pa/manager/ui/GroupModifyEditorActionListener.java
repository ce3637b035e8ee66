/*
 * Lets the keyboard's action key submit the group edit only while the activity's inputEnabled flag
 * is set; GroupNameLengthWatcher clears that flag when the text grows too long.
 */
package com.pa.manager.ui;

import android.view.KeyEvent;
import android.widget.TextView;

class GroupModifyEditorActionListener implements TextView.OnEditorActionListener {
    final GroupModifyActivity activity;

    GroupModifyEditorActionListener(GroupModifyActivity paramActivity) {
        activity = paramActivity;
    }

    @Override
    public boolean onEditorAction(TextView paramTextView, int paramInt,
                                  KeyEvent paramKeyEvent) {
        if (activity.inputEnabled) {
            activity.submitEdit();
            return true;
        }

        return false;
    }
}
