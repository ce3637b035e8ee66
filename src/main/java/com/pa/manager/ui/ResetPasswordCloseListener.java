/*
 * Click listener that closes the reset-password screen by finishing its activity.
 */
package com.pa.manager.ui;

import android.view.View;

class ResetPasswordCloseListener implements View.OnClickListener {
    private final ResetPasswordActivity activity;

    ResetPasswordCloseListener(ResetPasswordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
