/*
 * Refreshes the group details screen after a member removal: success rebinds the member grid to
 * the group's member list, shows getMemberCount in both labels and recomputes the grid height,
 * while failure only shows a toast.
 */
package com.pa.manager.ui;

import com.pa.manager.social.ApiResult;
import com.pa.manager.social.ResponseCallback;

import java.util.Map;

/**
 * 删除成员请求的回调函数。
 */
class MemberChangeCallback extends ResponseCallback {
    final MemberItemClickListener listener;

    MemberChangeCallback(MemberItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onFailure(ApiResult result) {
        listener.activity.hideLoading();
        listener.activity.showToast(result.failureCause);
    }

    @Override
    protected void onSuccess(ApiResult result, Map data) {
        listener.activity.hideLoading();
        // The grid shows whatever activity.group holds at the moment this runs.
        listener.activity.memberAdapter.setMembers(listener.activity.group.getMembers());
        listener.activity.titleText.setText("圈子详情("
                + listener.activity.group.getMemberCount() + ")");
        listener.activity.memberCountText.setText("圈子人数("
                + listener.activity.group.getMemberCount() + ")");
        listener.activity.memberAdapter.notifyDataSetChanged();
        listener.activity.setGridHeight(listener.activity.memberGrid);
    }
}
