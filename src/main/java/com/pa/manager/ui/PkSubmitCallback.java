/*
 * Handles the response to submitting a PK from PKActivity. A failure hides the indicator and
 * toasts the cause while the picker stays open; success opens PkResultActivity and finishes the
 * picker.
 */
package com.pa.manager.ui;

import android.content.Intent;

import com.pa.manager.net.resp.PkInfoResponse;
import com.pa.manager.social.ApiResult;
import com.pa.manager.social.ResponseCallback;

import java.util.Map;

/**
 * Opens the result of the new PK and closes the picker.
 */
class PkSubmitCallback extends ResponseCallback {
    final PKActivity activity;

    PkSubmitCallback(PKActivity activity) {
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
        Intent intent = new Intent(activity, PkResultActivity.class);
        // The new PK's id from the PkInfoResponse goes under the key "pkresult_id", which the
        // receiving screen has to read; the cast means only requests that return PkInfoResponse
        // may use this callback.
        intent.putExtra("pkresult_id", ((PkInfoResponse) result).pk.id);
        activity.startActivity(intent);
        activity.finish();
    }
}
