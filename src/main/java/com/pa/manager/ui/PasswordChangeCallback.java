/*
 * Handles the ModifyPasswordActivity change request. Both branches hide the indicator. A failure
 * toasts the server cause and keeps the screen open for another try; success toasts a fixed
 * message and finishes.
 */
package com.pa.manager.ui;

import com.pa.manager.social.ApiResult;
import com.pa.manager.social.ResponseCallback;

import java.util.Map;

/**
 * Result of the password change: a toast either way, and the screen closes on success.
 */
class PasswordChangeCallback extends ResponseCallback {
    final ModifyPasswordActivity activity;

    PasswordChangeCallback(ModifyPasswordActivity activity) {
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
        activity.showToast("\u5bc6\u7801\u4fee\u6539\u6210\u529f");
        activity.finish();
    }
}
