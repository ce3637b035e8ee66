/*
 * Shows the result of a phone-number check on the reset screen. A successful response shows the
 * error icon with the error image and a toast asking the user to check the number. A failure with
 * result code 2 hides the icon, and any other failure changes nothing.
 */
package com.pa.manager.ui;

import android.view.View;

import com.pa.manager.social.ApiResult;
import com.pa.manager.social.R;
import com.pa.manager.social.ResponseCallback;

import java.util.Map;

class ResetPhoneCheckCallback extends ResponseCallback {
    private final ResetPasswordActivity activity;

    ResetPhoneCheckCallback(ResetPasswordActivity activity) {
        this.activity = activity;
    }

    @Override
    protected void onFailure(ApiResult result) {
        if (result.result == 2) {
            activity.errorIcon.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    protected void onSuccess(ApiResult result, Map data) {
        activity.errorIcon.setVisibility(View.VISIBLE);
        activity.showToast("请检查你输入的手机号是否正确");
        activity.errorIcon.setBackgroundResource(R.drawable.error_image);
    }
}
