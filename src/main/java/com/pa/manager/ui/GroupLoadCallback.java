/*
 * Applies a successful group load to the details screen: the title and info labels show the member
 * count, the member grid gets the new list and its height is recomputed, the add button is
 * relabelled, and finishOnBack is set. A failure only hides loading and toasts the cause.
 */
package com.pa.manager.ui;

import com.pa.manager.social.ApiResult;
import com.pa.manager.social.ResponseCallback;

import java.util.Map;

class GroupLoadCallback extends ResponseCallback {
    final GroupDetailsActivity activity;

    GroupLoadCallback(GroupDetailsActivity activity) {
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
        activity.titleText.setText("圈子详情("
                + activity.group.getMembers().size() + "人)");
        activity.memberCountText.setText("圈子信息("
                + activity.group.getMembers().size() + "人)");
        activity.memberAdapter.setMembers(activity.group.getMembers());
        activity.memberAdapter.notifyDataSetChanged();
        activity.setGridHeight(activity.memberGrid);
        activity.finishOnBack = true;
    }
}
