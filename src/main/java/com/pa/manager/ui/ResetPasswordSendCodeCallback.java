/*
 * Handles the send-code reply on the reset screen. A failure hides the loading indicator and shows
 * an alert with the cause. A success fills the code field from the response, starts the resend
 * countdown and disables the request button.
 */
package com.pa.manager.ui;

import com.pa.manager.social.ApiResult;
import com.pa.manager.social.JsonUtil;
import com.pa.manager.social.ResponseCallback;
import com.pa.manager.social.UiUtils;

import java.util.Map;

class ResetPasswordSendCodeCallback extends ResponseCallback {
    private final ResetPasswordActivity activity;

    ResetPasswordSendCodeCallback(ResetPasswordActivity activity) {
        this.activity = activity;
    }

    @Override
    protected void onFailure(ApiResult result) {
        activity.hideLoading();
        UiUtils.showAlert(activity, result.failureCause, null);
    }

    @Override
    protected void onSuccess(ApiResult result, Map data) {
        activity.hideLoading();
        // When the response has no "check_code", the default null is what gets written to the code
        // field.
        final String verifyCode = JsonUtil.getStringOrDefault(data, "check_code", (String) null);
        activity.verifyCodeEdit.setText(verifyCode);

        activity.countDownTimer.start();
        activity.requestCodeButton.setEnabled(false);
    }
}
