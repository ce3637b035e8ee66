/*
 * Validates the password when its field loses focus and hides the error icon in every other case.
 */
package com.pa.manager.ui;

import android.view.View;

class ResetPasswordFocusListener implements View.OnFocusChangeListener {
    private final ResetPasswordActivity activity;

    ResetPasswordFocusListener(ResetPasswordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (!hasFocus && !activity.isFinishing()) {
            activity.validatePassword();
        } else {
            activity.errorIcon.setVisibility(View.INVISIBLE);
        }
    }
}
