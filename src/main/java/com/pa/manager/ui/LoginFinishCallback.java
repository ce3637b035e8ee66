/*
 * Completes a login request: a failure shows the server's cause, a success runs onLoginSuccess,
 * and the loading indicator is hidden after either, unlike LoginRequestCallback, which hides it
 * first.
 */
package com.pa.manager.ui;

import com.pa.manager.social.ApiResult;
import com.pa.manager.social.ResponseCallback;

import java.util.Map;

class LoginFinishCallback extends ResponseCallback {
    final LoginActivity activity;

    LoginFinishCallback(LoginActivity localLoginActivity) {
        activity = localLoginActivity;
    }

    @Override
    protected void onFailure(ApiResult result) {
        activity.showToast(result.failureCause);
        activity.hideLoading();
    }

    @Override
    protected void onSuccess(ApiResult result, Map map) {
        activity.onLoginSuccess();
        activity.hideLoading();
    }
}
