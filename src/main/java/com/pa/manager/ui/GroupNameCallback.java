/*
 * Completes a rename started by GroupNameSubmitListener: success hides loading and closes the
 * input screen, while failure toasts the cause and leaves the screen open so the name can be
 * edited again.
 */
package com.pa.manager.ui;

import com.pa.manager.social.ApiResult;
import com.pa.manager.social.ResponseCallback;

import java.util.Map;

class GroupNameCallback extends ResponseCallback {
    final GroupNameSubmitListener listener;
    final InputActivity activity;

    GroupNameCallback(GroupNameSubmitListener listener, InputActivity activity) {
        this.listener = listener;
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
        activity.finish();
    }
}
