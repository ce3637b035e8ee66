/*
 * Opens a screen when a friend request row is tapped, and chooses the screen by the request's
 * state.
 */
package com.pa.manager.ui;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.pa.manager.social.RequestState;

class FriendItemClickListener implements AdapterView.OnItemClickListener {

    final FriendsRequest request;

    FriendItemClickListener(FriendsRequest request) {
        this.request = request;
    }

    @Override
    public void onItemClick(AdapterView<?> arg0, View arg1, int position,
                            long id) {
        // Accepted requests open the sender's friend details; any other state, pending or deleted,
        // opens the validation screen with the request id and the isValidations flag set.
        if (request.requests.get(position).state == RequestState.ACCEPT) {
            FriendsDetails.start(request,
                    request.requests.get(position).getUserFrom().id);
        } else {
            Intent intent = new Intent();
            intent.setClass(request, FriendsValidationActivity.class);
            intent.putExtra("isValidations", true);
            intent.putExtra("request_id",
                    request.requests.get(position).id);
            request.startActivity(intent);
        }
    }

}
