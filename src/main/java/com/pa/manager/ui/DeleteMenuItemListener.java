/*
 * Reacts to a swipe menu tap on the friend request list: it shows progress, looks up the request
 * and its cached row holder by position, and for menu index 0 submits a DELETE operation handled
 * by DeleteFriendCallback.
 */
package com.pa.manager.ui;

import android.widget.TextView;

import com.pa.manager.social.Api;
import com.pa.manager.social.FriendRequest;
import com.pa.manager.social.RequestState;
import com.pa.manager.swipemenulistview.SwipeMenu;
import com.pa.manager.swipemenulistview.SwipeMenuListView;

class DeleteMenuItemListener implements SwipeMenuListView.OnMenuItemClickListener {
    final FriendsRequest request;

    DeleteMenuItemListener(FriendsRequest request) {
        this.request = request;
    }

    @Override
    public void onMenuItemClick(int position, SwipeMenu menu, int index) {
        request.showProgress("正在删除中..");

        FriendRequest targetFriend = request.requests.get(position);

        // requestMap holds the holder that the adapter's getView last bound to this position.
        TextView mButton = request.requestMap.get(position).actionButton;

        switch (index) {
            case 0:
                if (mButton != null) {
                    Api.submitFriendRequestOperation(targetFriend.id, RequestState.DELETE,
                            new DeleteFriendCallback(this, targetFriend));
                }
                break;
        }
    }
}
