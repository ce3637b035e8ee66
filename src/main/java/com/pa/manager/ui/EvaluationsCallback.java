/*
 * Loads new comments into NewEvaluateActivity. Both outcomes hide the loading indicator first; a
 * failure then toasts the cause, and success replaces the adapter's whole contents with the
 * response list.
 */
package com.pa.manager.ui;

import com.pa.manager.net.resp.AppointmentEvaluationListResponse;
import com.pa.manager.social.ApiResult;
import com.pa.manager.social.ResponseCallback;

import java.util.Map;

/**
 * Fills the new-comment list once loaded.
 */
class EvaluationsCallback extends ResponseCallback {
    final NewEvaluateActivity activity;

    EvaluationsCallback(NewEvaluateActivity activity) {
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
        // The result is cast to AppointmentEvaluationListResponse, so this callback may only be
        // given to requests that return that type.
        activity.adapter.replaceAll(((AppointmentEvaluationListResponse) result).evaluationList);
    }
}
