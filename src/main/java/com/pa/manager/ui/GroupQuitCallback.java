/*
 * Ends a group request on the details screen by calling onLoaded and then hideLoading on both
 * outcomes; a failure first toasts the server's failure cause.
 */
package com.pa.manager.ui;

import com.pa.manager.social.ApiResult;
import com.pa.manager.social.ResponseCallback;

import java.util.Map;

class GroupQuitCallback extends ResponseCallback {
    final GroupDetailsActivity activity;

    GroupQuitCallback(GroupDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    protected void onFailure(ApiResult result) {
        activity.showToast(result.failureCause);
        activity.onLoaded();
        activity.hideLoading();
    }

    @Override
    protected void onSuccess(ApiResult result, Map data) {
        activity.onLoaded();
        activity.hideLoading();
    }
}
