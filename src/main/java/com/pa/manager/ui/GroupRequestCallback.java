/*
 * Handles a group join request from AddFriendsActivity. Each branch hides the loading indicator:
 * success does so after calling activity.onLoaded, and failure after toasting the cause, with no
 * refresh.
 */
package com.pa.manager.ui;

import com.pa.manager.social.ApiResult;
import com.pa.manager.social.ResponseCallback;

import java.util.Map;

/**
 * Result of joining a group from the add-friends search: on success the list is redrawn so the
 * group shows as joined; failure only shows the reason.
 */
class GroupRequestCallback extends ResponseCallback {
    final AddFriendsActivity activity;

    GroupRequestCallback(AddFriendsActivity activity) {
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
