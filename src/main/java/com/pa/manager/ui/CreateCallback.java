/*
 * Handles the create-appointment reply. Failure shows a toast with the cause appended and hides
 * loading. Success shows an alert whose CreateSuccessListener closes the screen.
 */
package com.pa.manager.ui;

import com.pa.manager.social.ApiResult;
import com.pa.manager.social.ResponseCallback;
import com.pa.manager.social.UiUtils;

import java.util.Map;

class CreateCallback extends ResponseCallback {

    CreateCallback(addNewIncitaionActivity addnewincitaionactivity) {
        activity = addnewincitaionactivity;
    }

    @Override
    protected void onFailure(ApiResult apiresult) {
        activity.showToast((new StringBuilder()).append("\u5931\u8d25").append(apiresult.failureCause).toString());
        activity.hideLoading();
    }

    @Override
    protected void onSuccess(ApiResult apiresult, Map map) {
        // Loading is not hidden here; CreateSuccessListener hides it once the alert is
        // acknowledged.
        UiUtils.showAlertCancelable(activity, "\u521b\u5efa\u6210\u529f",
            new CreateSuccessListener(this), false);
    }

    final addNewIncitaionActivity activity;
}
