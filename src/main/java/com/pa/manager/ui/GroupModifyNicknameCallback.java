/*
 * Follows the same steps as the other group-edit callbacks: the loading indicator is hidden first
 * on either path, a failure only shows the server's cause and keeps the screen open, and a success
 * hands back the trimmed field text as "nickname" with result code 1213 before finishing.
 */
package com.pa.manager.ui;

import android.content.Intent;

import com.pa.manager.social.ApiResult;
import com.pa.manager.social.ResponseCallback;

import java.util.Map;

class GroupModifyNicknameCallback extends ResponseCallback {
    final GroupModifyActivity activity;

    GroupModifyNicknameCallback(GroupModifyActivity paramActivity) {
        activity = paramActivity;
    }

    @Override
    protected void onFailure(ApiResult result) {
        activity.hideLoading();
        this.activity.showToast(result.failureCause);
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
