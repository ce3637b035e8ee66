/*
 * Ends a request started from the input screen: the loading indicator is hidden either way, a
 * failure shows the server's cause and keeps the screen open, and a success closes the activity.
 */
package com.pa.manager.ui;

import com.pa.manager.social.ApiResult;
import com.pa.manager.social.ResponseCallback;

import java.util.Map;

class InputRequestCallback extends ResponseCallback {
    final GroupIntroSubmitListener owner;
    final InputActivity activity;

    InputRequestCallback(GroupIntroSubmitListener paramActivity, InputActivity paramInputActivity) {
        owner = paramActivity;
        activity = paramInputActivity;
    }

    @Override
    protected void onFailure(ApiResult result) {
        activity.hideLoading();
        this.activity.showToast(result.failureCause);
    }

    @Override
    protected void onSuccess(ApiResult result, Map map) {
        activity.hideLoading();
        this.activity.finish();
    }
}
