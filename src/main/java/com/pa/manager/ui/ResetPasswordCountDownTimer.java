/*
 * Locks the request-code button while the resend countdown runs and shows the seconds left on it,
 * then unlocks it with the retry label when time is up. The owner starts the timer.
 */
package com.pa.manager.ui;

import android.os.CountDownTimer;

class ResetPasswordCountDownTimer extends CountDownTimer {
    private final ResetPasswordActivity activity;

    public ResetPasswordCountDownTimer(ResetPasswordActivity resetPasswordActivity, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        activity = resetPasswordActivity;
    }

    @Override
    public void onFinish() {
        activity.requestCodeButton.setText("重新验证");
        activity.requestCodeButton.setClickable(true);
        activity.requestCodeButton.setEnabled(true);
    }

    @Override
    public void onTick(long millisUntilFinished) {
        activity.requestCodeButton.setClickable(false);
        activity.requestCodeButton.setEnabled(false);
        // Integer division drops the fraction: 59500 ms left shows "59秒", and 999 ms shows "0秒".
        activity.requestCodeButton.setText(millisUntilFinished / 1000L + "秒");
    }
}
