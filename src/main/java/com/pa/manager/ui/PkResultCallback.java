/*
 * Passes the result of a PK sync request to PkResultActivity: a failure goes to showError with its
 * cause, and a success goes to onSyncSuccess.
 */
package com.pa.manager.ui;

import com.pa.manager.social.ApiResult;
import com.pa.manager.social.ResponseCallback;

import java.util.Map;

class PkResultCallback extends ResponseCallback {
    private final PkResultActivity activity;

    PkResultCallback(PkResultActivity activity) {
        this.activity = activity;
    }


    @Override
    protected void onFailure(ApiResult result) {
        activity.showError(result.failureCause);
    }

    @Override
    protected void onSuccess(ApiResult result, Map data) {
        activity.onSyncSuccess();
    }
}
