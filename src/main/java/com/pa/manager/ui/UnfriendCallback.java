/*
 * Finishes an unfriend request from FriendsDeleteClickListener: success toasts the friend's
 * display name and closes the activity, while failure toasts an error, hides loading and dismisses
 * the dialog passed in.
 */
package com.pa.manager.ui;

import android.content.DialogInterface;

import com.pa.manager.social.ApiResult;
import com.pa.manager.social.ResponseCallback;

import java.util.Map;

/**
 * 处理解除好友关系的回调。
 */
class UnfriendCallback extends ResponseCallback {
    final DialogInterface dialog;
    final FriendsDeleteClickListener owner;

    UnfriendCallback(FriendsDeleteClickListener owner, DialogInterface dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    protected void onFailure(ApiResult result) {
        owner.activity.showToast("解除好友关系失败");
        owner.activity.hideLoading();
        dialog.dismiss();
    }

    @Override
    protected void onSuccess(ApiResult result, Map data) {
        // The name is read from the activity's friend at the time the reply arrives.
        owner.activity.showToast("已经将" + owner.activity.friend.getDisplayName() + "解除好友关系");
        owner.activity.finish();
        owner.activity.hideLoading();
    }
}
