/*
 * Handles the password-change reply. Failure hides loading and shows the cause. Success hides
 * loading, shows a toast, opens SocialHomeActivity and finishes the password screen.
 */
package com.pa.manager.ui;

import com.pa.manager.social.ApiResult;
import com.pa.manager.social.ResponseCallback;
import com.pa.manager.social.SocialHomeActivity;

import java.util.Map;

class UpdatePasswordCallback extends ResponseCallback {

    final UpdatePasswordActivity activity;
    
    UpdatePasswordCallback(UpdatePasswordActivity updatepasswordactivity) {
        activity = updatepasswordactivity;
    }

    @Override
    protected void onFailure(ApiResult response) {
        activity.hideLoading();
        activity.showToast(response.failureCause);
    }

    @Override
    protected void onSuccess(ApiResult response, Map map) {
        activity.hideLoading();
        activity.showToast("\u5bc6\u7801\u4fee\u6539\u6210\u529f");
        // The new screen is opened before finish, so the password screen closes only after the
        // next one starts.
        activity.openActivity(SocialHomeActivity.class);
        activity.finish();
    }
}
