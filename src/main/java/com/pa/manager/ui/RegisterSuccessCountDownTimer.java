/*
 * Timer that sends the success screen on to home through enterHome once its full duration has
 * passed; ticks do nothing. It acts only after its owner calls start().
 */
package com.pa.manager.ui;

import android.os.CountDownTimer;

class RegisterSuccessCountDownTimer extends CountDownTimer {
    private final RegisterSuccessActivity activity;

    public RegisterSuccessCountDownTimer(RegisterSuccessActivity registerSuccessActivity, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        activity = registerSuccessActivity;
    }

    @Override
    public void onFinish() {
        activity.enterHome();
    }

    @Override
    public void onTick(long l) {
    }
}
