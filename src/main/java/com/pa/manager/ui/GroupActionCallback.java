/*
 * Ends a group details request by calling onLoaded on both outcomes; on failure the server's
 * failure cause is shown as a toast first.
 */
package com.pa.manager.ui;

import com.pa.manager.social.ApiResult;
import com.pa.manager.social.ResponseCallback;

import java.util.Map;

class GroupActionCallback extends ResponseCallback {
    final GroupDetailsActivity activity;

    GroupActionCallback(GroupDetailsActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    protected void onFailure(ApiResult result) {
        activity.showToast(result.failureCause);
        activity.onLoaded();
    }

    @Override
    protected void onSuccess(ApiResult result, Map data) {
        activity.onLoaded();
    }
}
