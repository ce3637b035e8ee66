/*
 * Runnable that sends an empty message to the activity's handler, so ResetVerifyHandler's
 * navigation runs on that handler's thread.
 */
package com.pa.manager.ui;

class ResetVerifyMessageRunnable implements Runnable {
    private final ResetPasswordVerifyActivity activity;

    ResetVerifyMessageRunnable(ResetPasswordVerifyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.handler.sendEmptyMessage(0);
    }
}
