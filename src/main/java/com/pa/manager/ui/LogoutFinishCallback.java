/*
 * Ends the logout started from MeSettingActivity. A failure hides the indicator and toasts the
 * cause, leaving the user on the settings screen; success opens LoginActivity.
 */
package com.pa.manager.ui;

import android.content.Intent;

import com.pa.manager.social.ApiResult;
import com.pa.manager.social.ResponseCallback;

import java.util.Map;

/**
 * After logout every earlier screen is cleared and the login screen opens.
 */
class LogoutFinishCallback extends ResponseCallback {
    final MeSettingActivity activity;

    LogoutFinishCallback(MeSettingActivity activity) {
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
        Intent intent = new Intent(activity, LoginActivity.class);
        // NEW_TASK together with CLEAR_TASK empties the task before the login screen shows, so
        // back cannot return to screens of the logged-out account.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        activity.startActivity(intent);
        activity.finish();
    }
}
