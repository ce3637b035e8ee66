/*
 * Completes a login request, hiding the loading indicator first on both paths; a failure shows the
 * server's cause, a success hands control to the activity's onLoginSuccess.
 */
package com.pa.manager.ui;

import com.pa.manager.social.ApiResult;
import com.pa.manager.social.ResponseCallback;

import java.util.Map;

class LoginRequestCallback extends ResponseCallback {
    final LoginActivity activity;

    LoginRequestCallback(LoginActivity loginActivity) {
        activity = loginActivity;
    }

    @Override
    protected void onFailure(ApiResult result) {
        activity.hideLoading();
        activity.showToast(result.failureCause);
    }

    @Override
    protected void onSuccess(ApiResult result, Map map) {
        activity.hideLoading();
        activity.onLoginSuccess();
    }
}
