/*
 * Finishes a group save request: either way the loading indicator is hidden; on failure the
 * server's cause is shown and the screen stays open, on success the trimmed edit text goes back to
 * the caller as "nickname" with result code 1213 and the activity closes.
 */
package com.pa.manager.ui;

import android.content.Intent;

import com.pa.manager.social.ApiResult;
import com.pa.manager.social.ResponseCallback;

import java.util.Map;

class GroupModifySaveCallback extends ResponseCallback {
    final GroupModifyActivity activity;

    GroupModifySaveCallback(GroupModifyActivity paramActivity) {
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
