/*
 * Handles the reply to a friend search: on success it stores the returned users and groups on the
 * activity and passes them to its adapter, or reports that nothing was found; on failure it shows
 * a retry dialog. Both paths end by hiding the loading indicator.
 */
package com.pa.manager.ui;

import android.view.View;

import com.pa.manager.net.resp.SearchResponse;
import com.pa.manager.social.ApiResult;
import com.pa.manager.social.ResponseCallback;
import com.pa.manager.social.UiUtils;

import java.util.Map;

class AddFriendsSearchCallback extends ResponseCallback {
    final AddFriendsActivity activity;

    AddFriendsSearchCallback(AddFriendsActivity activity) {
        this.activity = activity;
    }

    @Override
    protected void onFailure(ApiResult result) {
        UiUtils.showConfirmDialog(activity, "请求超时，请重试",
                new InputDialogClickListener(this));
        activity.hideLoading();
    }

    @Override
    protected void onSuccess(ApiResult result, Map data) {
        // The cast relies on the search request producing a SearchResponse, and both lists must be
        // non-null because size() is called on each.
        SearchResponse response = (SearchResponse) result;
        activity.contactList = response.users;
        activity.pendingList = response.groups;
        if (activity.pendingList.size() > 0
                || activity.contactList.size() > 0) {
            // addAll appends, so groups come before users, and any earlier rows stay unless the
            // adapter was cleared before the request.
            activity.adapter.addAll(activity.pendingList);
            activity.adapter.addAll(activity.contactList);
        } else {
            activity.showToast("没有你要搜索的结果");
            activity.filterListView.setVisibility(View.GONE);
        }
        activity.hideLoading();
    }
}
