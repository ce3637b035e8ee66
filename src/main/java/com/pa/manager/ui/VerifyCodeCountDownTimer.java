/*
 * Locks the code request button during the countdown, labeling it with the seconds left, and
 * unlocks it with its normal label when the time runs out.
 */
package com.pa.manager.ui;

import android.os.CountDownTimer;

import com.pa.manager.social.R;

class VerifyCodeCountDownTimer extends CountDownTimer{
  final BindingPhoneActivity activity;

  public VerifyCodeCountDownTimer(BindingPhoneActivity activity, long millisInFuture, long countDownInterval) {
    super(millisInFuture, countDownInterval);
    this.activity = activity;
  }
  @Override
  public void onFinish() {

    activity.reqVerifyButton.setText(R.string.regist_verifycode);
    activity.reqVerifyButton.setClickable(true);
    activity.reqVerifyButton.setEnabled(true);
  }
  @Override
  public void onTick(long arg0) {
    activity.reqVerifyButton.setClickable(false);
    activity.reqVerifyButton.setEnabled(false);

    // Integer division drops the fraction, so 59,400 ms left shows 59S.
    activity.reqVerifyButton.setText((arg0 / 1000) + "S");
  }
}
