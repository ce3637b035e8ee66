/*
 * Completes a validation operation: success hides loading and closes the validation screen, while
 * failure toasts a fixed prefix joined with the server's failure cause and keeps the screen open.
 */
package com.pa.manager.ui;

import com.pa.manager.social.ApiResult;
import com.pa.manager.social.ResponseCallback;

import java.util.Map;

class ValidationResultCallback extends ResponseCallback {

    final FriendsValidationActivity activity;

    ValidationResultCallback(FriendsValidationActivity activity) {
        this.activity = activity;
    }

    @Override
    protected void onFailure(ApiResult result) {
        activity.showToast("操作失败..." + result.failureCause);
        activity.hideLoading();
    }

    @Override
    protected void onSuccess(ApiResult result, Map data) {
        activity.hideLoading();
        activity.finish();
    }
}
