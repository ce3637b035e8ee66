/*
 * Locks the registration request-code button during the resend countdown and labels it with the
 * seconds left plus "S"; when time is up it restores the regist_verifycode label and re-enables
 * the button.
 */
package com.pa.manager.ui;

import android.os.CountDownTimer;

import com.pa.manager.social.R;

class VerifyCountDownTimer extends CountDownTimer {
    private final RegisterVerifyActivity activity;

    public VerifyCountDownTimer(RegisterVerifyActivity registerVerifyActivity, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        activity = registerVerifyActivity;
    }

    @Override
    public void onFinish() {
        activity.requestCodeButton.setText(R.string.regist_verifycode);
        activity.requestCodeButton.setClickable(true);
        activity.requestCodeButton.setEnabled(true);
    }

    @Override
    public void onTick(long millisUntilFinished) {
        activity.requestCodeButton.setClickable(false);
        activity.requestCodeButton.setEnabled(false);
        // Integer division drops the fraction: 42999 ms left shows "42S".
        activity.requestCodeButton.setText(millisUntilFinished / 1000L + "S");
    }
}
