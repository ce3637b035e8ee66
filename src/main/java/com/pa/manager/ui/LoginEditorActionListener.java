/*
 * On the keyboard action key, hides the keyboard for both the username and password fields and
 * starts login as if the button were tapped. Returning false leaves the key to the editor's
 * default handling.
 */
package com.pa.manager.ui;

import android.view.KeyEvent;
import android.widget.TextView;

import com.pa.manager.social.UiUtils;

class LoginEditorActionListener implements TextView.OnEditorActionListener {
    final LoginActivity activity;

    LoginEditorActionListener(LoginActivity paramActivity) {
        activity = paramActivity;
    }

    @Override
    public boolean onEditorAction(TextView paramTextView, int paramInt,
                                  KeyEvent paramKeyEvent) {
        UiUtils.hideInputMethod(activity.usernameInput, activity);
        UiUtils.hideInputMethod(activity.passwordInput, activity);
        activity.onLoginClicked(null);
        return false;
    }
}
