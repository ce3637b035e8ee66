/*
 * Handles the server reply to a group edit: both outcomes hide the loading indicator first, a
 * failure shows the server's cause, and a success returns the trimmed edit-field text under
 * "nickname" with result code 1213 and closes the screen.
 */
package com.pa.manager.ui;

import android.content.Intent;

import com.pa.manager.social.ApiResult;
import com.pa.manager.social.ResponseCallback;

import java.util.Map;

class GroupModifyConfirmCallback extends ResponseCallback {
    final GroupModifyActivity activity;

    GroupModifyConfirmCallback(GroupModifyActivity paramActivity) {
        activity = paramActivity;
    }

    @Override
    protected void onFailure(ApiResult result) {
        activity.hideLoading();
        activity.showToast(result.failureCause);
    }

    @Override
    protected void onSuccess(ApiResult result, Map map) {
        activity.hideLoading();
        activity.intent = new Intent();
        activity.intent.putExtra("nickname", activity.editText.getText().toString().trim());
        activity.setResult(1213, activity.intent);
        activity.finish();
    }
}
