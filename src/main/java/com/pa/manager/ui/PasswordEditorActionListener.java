/*
 * Any keyboard action on the password screen hides the keyboard from newPasswordEdit, whichever
 * view fired, and then runs onOkClicked with a null view.
 */
package com.pa.manager.ui;

import android.view.KeyEvent;
import android.widget.TextView;

import com.pa.manager.social.UiUtils;

/**
 * The keyboard action on the new password hides the keyboard and submits.
 */
class PasswordEditorActionListener implements TextView.OnEditorActionListener {
    final ModifyPasswordActivity activity;

    PasswordEditorActionListener(ModifyPasswordActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        UiUtils.hideInputMethod(activity.newPasswordEdit, activity);
        activity.onOkClicked(null);
        // Returning false leaves the event unhandled, so the field may still apply its default
        // action.
        return false;
    }
}
