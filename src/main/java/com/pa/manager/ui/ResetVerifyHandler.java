/*
 * On any message, whatever it contains, opens LoginActivity as the root of a new task and finishes
 * the verification screen.
 */
package com.pa.manager.ui;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

class ResetVerifyHandler extends Handler {
    private final ResetPasswordVerifyActivity activity;

    ResetVerifyHandler(ResetPasswordVerifyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        Intent intent = new Intent(activity, LoginActivity.class);
        // CLEAR_TASK together with NEW_TASK empties the existing task first, so back cannot return
        // to the reset screens.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK |
                Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(intent);
        activity.finish();
    }
}
