/*
 * Opens the add-friends screen when the contacts page's add button is tapped. It starts the
 * activity from the owning fragment and then logs an analytics event for the tap.
 */
package com.pa.manager.social;

import android.content.Intent;
import android.view.View;

import com.pa.manager.application.Analytics;
import com.pa.manager.ui.AddFriendsActivity;

class AddFriendClickListener implements View.OnClickListener {

    AddFriendClickListener(ContactsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(fragment.getActivity(), AddFriendsActivity.class);
        fragment.startActivity(intent);
        Analytics.onEvent("通讯录_添加好友");
    }
    final ContactsFragment fragment;
}
