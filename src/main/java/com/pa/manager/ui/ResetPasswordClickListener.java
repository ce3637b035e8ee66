/*
 * Click listener that asks ResetPasswordActivity to send a verification code; the request and the
 * countdown are handled in sendVerifyCode.
 */
package com.pa.manager.ui;

import android.view.View;

class ResetPasswordClickListener implements View.OnClickListener {
    private final ResetPasswordActivity activity;

    ResetPasswordClickListener(ResetPasswordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.sendVerifyCode();
    }
}
