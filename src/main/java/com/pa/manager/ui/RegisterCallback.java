/*
 * Finishes a registration request: in both cases it hides the loading indicator first, then either
 * shows the server's failure cause as a toast or opens RegisterSuccessActivity.
 */
package com.pa.manager.ui;

import com.pa.manager.social.ApiResult;
import com.pa.manager.social.ResponseCallback;

import java.util.Map;

class RegisterCallback extends ResponseCallback {
    private final RegisterActivity activity;

    RegisterCallback(RegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    protected void onFailure(ApiResult result) {
        activity.hideLoading();
        activity.showToast(result.failureCause);
    }

    @Override
    protected void onSuccess(ApiResult result, Map data) {
        activity.hideLoading();
        activity.openActivity(RegisterSuccessActivity.class);
    }
}
