/*
 * Handles the group exit request: success hides the loading indicator and closes the details
 * screen, while failure toasts the cause and keeps the screen open.
 */
package com.pa.manager.ui;

import com.pa.manager.social.ApiResult;
import com.pa.manager.social.ResponseCallback;

import java.util.Map;

class GroupExitCallback extends ResponseCallback {
    final GroupDetailsActivity activity;

    GroupExitCallback(GroupDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    protected void onFailure(ApiResult result) {
        activity.showToast(result.failureCause);
        activity.hideLoading();
    }

    @Override
    protected void onSuccess(ApiResult result, Map data) {
        activity.hideLoading();
        activity.finish();
    }
}
