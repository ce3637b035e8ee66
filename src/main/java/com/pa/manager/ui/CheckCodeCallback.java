/*
 * Handles the verification code request: failure stops the countdown, re-enables the request
 * button and alerts with the cause, and success fills the code field.
 */
package com.pa.manager.ui;

import com.pa.manager.social.ApiResult;
import com.pa.manager.social.JsonUtil;
import com.pa.manager.social.ResponseCallback;
import com.pa.manager.social.UiUtils;

import java.util.Map;

class CheckCodeCallback extends ResponseCallback{
  final BindingPhoneActivity activity;

  CheckCodeCallback(BindingPhoneActivity activity) {
    this.activity = activity;
  }

  @Override
  protected void onFailure(ApiResult response) {
    activity.hideLoading();
    activity.countDownTimer.cancel();
    activity.reqVerifyButton.setEnabled(true);

    UiUtils.showAlert(activity, response.failureCause, null);
  }

  @Override
  protected void onSuccess(ApiResult r, Map map) {
    activity.hideLoading();
    // If the map lacks check_code, null is written, which leaves the field empty.
    String checkCode = JsonUtil.getStringOrDefault(map, "check_code", (String) null);

    activity.verifyCodeEdit.setText(checkCode);
  }
}
