/*
 * Passes the outcome of the reset-password request to ResetPasswordActivity's static
 * onResetSucceeded or onResetFailed, handing over the activity and the raw ApiResult so that all
 * result handling stays in the activity.
 */
package com.pa.manager.ui;

import com.pa.manager.social.ApiResult;
import com.pa.manager.social.ResponseCallback;

import java.util.Map;

class ResetPasswordCallback extends ResponseCallback {
    private final ResetPasswordActivity activity;

    ResetPasswordCallback(ResetPasswordActivity activity) {
        this.activity = activity;
    }

    @Override
    protected void onFailure(ApiResult result) {
        ResetPasswordActivity.onResetFailed(activity, result);
    }

    @Override
    protected void onSuccess(ApiResult result, Map data) {
        ResetPasswordActivity.onResetSucceeded(activity, result);
    }
}
