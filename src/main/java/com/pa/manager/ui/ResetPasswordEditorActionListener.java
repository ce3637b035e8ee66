/*
 * Treats any keyboard action on the reset form as a submit: it hides the soft keyboard for all
 * four input fields, then calls onResetClicked.
 */
package com.pa.manager.ui;

import android.view.KeyEvent;
import android.widget.TextView;

import com.pa.manager.social.UiUtils;

class ResetPasswordEditorActionListener implements TextView.OnEditorActionListener {
    private final ResetPasswordActivity activity;

    ResetPasswordEditorActionListener(ResetPasswordActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
        UiUtils.hideInputMethod(activity.phoneEdit, activity);
        UiUtils.hideInputMethod(activity.verifyCodeEdit, activity);
        UiUtils.hideInputMethod(activity.confirmPasswordEdit, activity);
        UiUtils.hideInputMethod(activity.passwordEdit, activity);
        // Called with a null view, so onResetClicked has to work without a click source.
        activity.onResetClicked(null);
        // false leaves the action unconsumed for the default IME handling.
        return false;
    }
}
