/*
 * Treats any keyboard action on the verification code field as a submit: it hides the keyboard and
 * calls onRegisterClicked, returning false so the action stays unconsumed.
 */
package com.pa.manager.ui;

import android.view.KeyEvent;
import android.widget.TextView;

import com.pa.manager.social.UiUtils;

class VerifyEditorActionListener implements TextView.OnEditorActionListener {
    private final RegisterVerifyActivity activity;

    VerifyEditorActionListener(RegisterVerifyActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
        UiUtils.hideInputMethod(activity.verifyCodeEdit, activity);
        activity.onRegisterClicked();
        return false;
    }
}
