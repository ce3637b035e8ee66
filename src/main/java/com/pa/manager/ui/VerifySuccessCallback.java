/*
 * After the code is accepted, opens RegisterActivity with the phone number as "username" and the
 * entered code as "code"; this screen is not finished, so it stays in the back stack. A failure
 * shows the cause as a toast.
 */
package com.pa.manager.ui;

import android.content.Intent;

import com.pa.manager.social.ApiResult;
import com.pa.manager.social.ResponseCallback;

import java.util.Map;

class VerifySuccessCallback extends ResponseCallback {
    private final RegisterVerifyActivity activity;

    VerifySuccessCallback(RegisterVerifyActivity activity) {
        this.activity = activity;
    }

    @Override
    protected void onFailure(ApiResult result) {
        activity.showToast(result.failureCause);
    }

    @Override
    protected void onSuccess(ApiResult result, Map data) {
        final Intent intent = new Intent(activity, RegisterActivity.class);
        intent.putExtra("username", activity.phoneNumber);
        intent.putExtra("code", activity.verifyCodeInput);
        activity.startActivity(intent);
    }
}
