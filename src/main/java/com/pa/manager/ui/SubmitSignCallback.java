package com.pa.manager.ui;

import android.content.Intent;

import com.pa.manager.social.ApiResult;
import com.pa.manager.social.ResponseCallback;

import java.util.Map;

/**
 * Signature saved: the new text goes back under "Signature" with result code 1112.
 */
class SubmitSignCallback extends ResponseCallback {
    final OtherActivity activity;

    SubmitSignCallback(OtherActivity activity) {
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
        intent.putExtra("Signature", activity.editText.getText().toString().trim());
        activity.setResult(1112, intent);
        activity.finish();
    }
}
