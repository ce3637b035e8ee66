/*
 * Handles a tap on a friend request row's button: it shows loading, takes the request at the
 * position fixed when the row was bound, and submits an ACCEPT operation whose
 * AcceptFriendCallback restyles that same button.
 */
package com.pa.manager.ui;

import android.view.View;
import android.widget.TextView;

import com.pa.manager.social.Api;
import com.pa.manager.social.FriendRequest;
import com.pa.manager.social.RequestState;

class AcceptClickListener implements View.OnClickListener {
    final FriendsRequestAdapter adapter;
    final int position;

    AcceptClickListener(FriendsRequestAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        adapter.request.showLoading();
        TextView mAcceptButton = (TextView) v;

        FriendRequest target = adapter.getFriend(position);
        Api.submitFriendRequestOperation(target.id, RequestState.ACCEPT,
                new AcceptFriendCallback(this, mAcceptButton));
    }
}
