package com.pa.manager.ui;

import android.content.Intent;

import com.pa.manager.social.ApiResult;
import com.pa.manager.social.ResponseCallback;

import java.util.Map;

/**
 * Friend remark saved: the new text goes back under "remark" with result code 1113.
 */
class SubmitRemarkCallback extends ResponseCallback {
    final OtherActivity activity;

    SubmitRemarkCallback(OtherActivity activity) {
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
        intent.putExtra("remark", activity.editText.getText().toString().trim());
        activity.setResult(1113, intent);
        activity.finish();
    }
}
