/*
 * Opens the group page. Before that it clears the new-group flag and broadcasts the same action
 * ContactsFragment sends after each refresh.
 */
package com.pa.manager.social;

import android.view.View;

import com.pa.manager.application.NotificationState;
import com.pa.manager.application.Notifier;
import com.pa.manager.ui.GroupActivity;

class GroupClickListener implements View.OnClickListener {

    GroupClickListener(ContactsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        NotificationState.clearGroupFlag();
        Notifier.notifyAction("com.pa.manager.social.hot");
        fragment.launchPage(GroupActivity.class);
    }

    final ContactsFragment fragment;
}
