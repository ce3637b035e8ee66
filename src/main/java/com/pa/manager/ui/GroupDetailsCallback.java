/*
 * Reacts to a server reply on the owner screen. A failure shows its cause and hides the progress
 * indicator. A success opens GroupDetailsActivity for the owner's group, finishes the owner and
 * then hides the indicator.
 */
package com.pa.manager.ui;

import android.content.Intent;

import com.pa.manager.social.ApiResult;
import com.pa.manager.social.ResponseCallback;

import java.util.Map;

class GroupDetailsCallback extends ResponseCallback {

    final AddPartivipant owner;

    GroupDetailsCallback(AddPartivipant owner) {
        this.owner = owner;
    }

    /**
     * {@inheritDoc}
     * <p/>
     * 与后台交互失败
     * <p/>
     * 提示失败信息，隐藏进度条
     */
    @Override
    protected void onFailure(ApiResult result) {
        owner.showToast(result.failureCause);
        owner.hideLoading();
    }

    /**
     * {@inheritDoc}
     * <p/>
     * 与后台通信成功
     * <p/>
     * 跳转到小组详情，结束当前界面，隐藏进度条。
     */
    @Override
    protected void onSuccess(ApiResult result, Map params) {
        Intent intent = new Intent();
        intent.setClass(owner, GroupDetailsActivity.class);
        intent.putExtra("grouplist_id", owner.group.id);
        // CLEAR_TOP closes any screens stacked above an existing GroupDetailsActivity in the task.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        owner.startActivity(intent);
        owner.finish();
        owner.hideLoading();
    }
}
