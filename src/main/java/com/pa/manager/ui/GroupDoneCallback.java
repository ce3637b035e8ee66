/*
 * After a successful group request it hides the loading indicator, relabels the add button as
 * done, sets finishOnBack and closes the details screen; a failure only hides loading and toasts
 * the cause.
 */
package com.pa.manager.ui;

import com.pa.manager.social.ApiResult;
import com.pa.manager.social.ResponseCallback;

import java.util.Map;

class GroupDoneCallback extends ResponseCallback {
    final GroupDetailsActivity activity;

    GroupDoneCallback(GroupDetailsActivity activity) {
        super();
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
        activity.addButton.setText("完成");
        activity.finishOnBack = true;
        activity.finish();
    }
}
