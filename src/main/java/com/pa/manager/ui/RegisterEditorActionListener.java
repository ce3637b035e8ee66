/*
 * Treats any keyboard action on the registration form as a submit: it hides the soft keyboard for
 * the password and nickname fields, then calls onRegisterClicked.
 */
package com.pa.manager.ui;

import android.view.KeyEvent;
import android.widget.TextView;

import com.pa.manager.social.UiUtils;

class RegisterEditorActionListener implements TextView.OnEditorActionListener {
    private final RegisterActivity activity;

    RegisterEditorActionListener(RegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
        UiUtils.hideInputMethod(activity.passwordEdit, activity);
        UiUtils.hideInputMethod(activity.nicknameEdit, activity);
        activity.onRegisterClicked();
        // Returning false leaves the action unconsumed, so the platform's default IME handling
        // still runs.
        return false;
    }
}
