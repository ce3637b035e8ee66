package com.pa.manager.ui;

import android.content.Intent;

import com.pa.manager.social.ApiResult;
import com.pa.manager.social.ResponseCallback;

import java.util.Map;

/**
 * Nickname saved: the new text goes back under "nickName" with result code 1111.
 */
class SubmitNicknameCallback extends ResponseCallback {
    final OtherActivity activity;

    SubmitNicknameCallback(OtherActivity activity) {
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
        Intent intent = new Intent();
        intent.putExtra("nickName", activity.editText.getText().toString().trim());
        activity.setResult(1111, intent);
        activity.finish();
    }
}
