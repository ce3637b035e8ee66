/*
 * Handles a group update: success calls onLoaded and hides loading, while failure toasts the
 * cause, hides loading and skips onLoaded.
 */
package com.pa.manager.ui;

import com.pa.manager.social.ApiResult;
import com.pa.manager.social.ResponseCallback;

import java.util.Map;

class GroupUpdateCallback extends ResponseCallback {
    final GroupDetailsActivity activity;

    GroupUpdateCallback(GroupDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    protected void onFailure(ApiResult result) {
        activity.showToast(result.failureCause);
        activity.hideLoading();
    }

    @Override
    protected void onSuccess(ApiResult result, Map data) {
        activity.onLoaded();
        activity.hideLoading();
    }
}
