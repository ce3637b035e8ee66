/*
 * Click handler for a search row's action button. A UserProfile item opens friend validation, and
 * a Group item goes to sendGroupRequest, both through the adapter's AddFriendsActivity. Any other
 * item type does nothing.
 */
package com.pa.manager.ui;

import android.view.View;

import com.pa.manager.social.Group;
import com.pa.manager.social.UserProfile;

class FriendClickListener implements android.view.View.OnClickListener {

    FriendClickListener(FriendsListAdapter friendslistadapter, Object obj) {
        adapter = friendslistadapter;
        item = obj;
    }

    @Override
    public void onClick(View view) {
        if (item instanceof UserProfile)
            adapter.activity.openFriendValidation((UserProfile) item);
        else if (item instanceof Group)
            adapter.activity.sendGroupRequest((Group) item);
    }

    final FriendsListAdapter adapter;
    final Object item;
}
