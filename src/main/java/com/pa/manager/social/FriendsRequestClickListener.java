/*
 * Opens the friend request page. Before that it clears the new-request flag and broadcasts the
 * same action ContactsFragment sends after each refresh.
 */
package com.pa.manager.social;

import android.view.View;

import com.pa.manager.application.NotificationState;
import com.pa.manager.application.Notifier;
import com.pa.manager.ui.FriendsRequest;

class FriendsRequestClickListener implements View.OnClickListener {

    FriendsRequestClickListener(ContactsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        NotificationState.clearFriendRequestFlag();
        Notifier.notifyAction("com.pa.manager.social.hot");
        fragment.launchPage(FriendsRequest.class);
    }

    final ContactsFragment fragment;
}
