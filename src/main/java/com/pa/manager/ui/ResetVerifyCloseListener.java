/*
 * Click listener that closes the reset verification screen by finishing
 * ResetPasswordVerifyActivity.
 */
package com.pa.manager.ui;

import android.view.View;

class ResetVerifyCloseListener implements View.OnClickListener {
    private final ResetPasswordVerifyActivity activity;

    ResetVerifyCloseListener(ResetPasswordVerifyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
