/*
 * Completes a swipe-to-delete request from DeleteMenuItemListener: success removes the friend
 * request from the shared list and refreshes the adapter, while failure only shows a toast.
 */
package com.pa.manager.ui;

import com.pa.manager.social.ApiResult;
import com.pa.manager.social.FriendRequest;
import com.pa.manager.social.ResponseCallback;

import java.util.Map;

class DeleteFriendCallback extends ResponseCallback {
    final DeleteMenuItemListener listener;
    final FriendRequest friend;

    DeleteFriendCallback(DeleteMenuItemListener listener, FriendRequest friend) {
        this.listener = listener;
        this.friend = friend;
    }

    @Override
    protected void onFailure(ApiResult result) {
        listener.request.showToast("删除失败");
        listener.request.hideLoading();
    }

    @Override
    protected void onSuccess(ApiResult result, Map data) {
        // Removes the captured request object rather than an index.
        listener.request.requests.remove(friend);
        listener.request.adapter.notifyDataSetChanged();
        listener.request.hideLoading();
    }
}
