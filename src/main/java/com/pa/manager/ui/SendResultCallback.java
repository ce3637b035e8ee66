/*
 * Reports the result of sending a validation message in a dialog from the given builder: failure
 * shows the server's cause with a button that only dismisses, and success shows a sent notice with
 * a button that finishes the activity.
 */
package com.pa.manager.ui;

import android.app.AlertDialog;

import com.pa.manager.social.ApiResult;
import com.pa.manager.social.ResponseCallback;

import java.util.Map;

/**
 * 用对话框显示发送结果的回调。
 */
class SendResultCallback extends ResponseCallback {
    final FriendsValidationActivity activity;
    final AlertDialog.Builder dialogBuilder;

    SendResultCallback(FriendsValidationActivity activity, AlertDialog.Builder dialogBuilder) {
        this.activity = activity;
        this.dialogBuilder = dialogBuilder;
    }

    @Override
    protected void onFailure(ApiResult result) {
        activity.hideLoading();
        // Each outcome sets the builder's message and positive button before create, so the dialog
        // shows only this result.
        dialogBuilder.setMessage(result.failureCause);
        dialogBuilder.setPositiveButton("确定", new DismissOnClickListener(this));
        dialogBuilder.create().show();
    }

    @Override
    protected void onSuccess(ApiResult result, Map data) {
        activity.hideLoading();
        dialogBuilder.setMessage("发送成功...");
        dialogBuilder.setPositiveButton("确定", new FinishOnClickListener(this));
        dialogBuilder.create().show();
    }
}
