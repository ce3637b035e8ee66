/*
 * Handles the server response to posting an evaluation: a failure shows the server's failureCause
 * as a toast and keeps the screen open, while a success finishes it.
 */
package com.pa.manager.ui;

import android.app.Activity;
import android.content.Intent;

import com.pa.manager.social.ApiResult;
import com.pa.manager.social.ResponseCallback;

import java.util.Map;

class EvaluateCallback extends ResponseCallback {
    final EvaluateActivity activity;

    EvaluateCallback(EvaluateActivity paramEvaluateActivity) {
        this.activity = paramEvaluateActivity;
    }

    @Override
    protected void onFailure(ApiResult paramBaseResponse) {
        this.activity.showToast(paramBaseResponse.failureCause);
        this.activity.hideLoading();
    }

    @Override
    protected void onSuccess(ApiResult paramBaseResponse, Map paramMap) {
        // The loading indicator is hidden on both paths; here it happens before the result is set
        // and the screen finishes.
        this.activity.hideLoading();
        Intent localIntent = new Intent();
        // RESULT_OK tells the caller the evaluation was posted.
        this.activity.setResult(Activity.RESULT_OK, localIntent);
        this.activity.finish();
    }
}
