/*
 * Calls the group list's onLoaded only when the refresh succeeds; a failure is ignored, with no
 * toast and no onLoaded call.
 */
package com.pa.manager.ui;

import com.pa.manager.social.ApiResult;
import com.pa.manager.social.ResponseCallback;

import java.util.Map;

class GroupRefreshCallback extends ResponseCallback {
    final GroupActivity activity;

    GroupRefreshCallback(GroupActivity activity) {
        this.activity = activity;
    }

    @Override
    protected void onFailure(ApiResult result) {
    }

    @Override
    protected void onSuccess(ApiResult result, Map data) {
        activity.onLoaded();
    }
}
