/*
 * Hides the keyboard for both login fields on any touch of the view it is attached to, and returns
 * false so the touch still reaches the view's normal handling.
 */
package com.pa.manager.ui;

import android.view.MotionEvent;
import android.view.View;

import com.pa.manager.social.UiUtils;

class LoginTouchListener implements View.OnTouchListener {
    final LoginActivity activity;

    LoginTouchListener(LoginActivity paramActivity) {
        activity = paramActivity;
    }

    @Override
    public boolean onTouch(View paramView, MotionEvent paramMotionEvent) {
        UiUtils.hideInputMethod(activity.usernameInput, activity);
        UiUtils.hideInputMethod(activity.passwordInput, activity);
        return false;
    }
}
