/*
 * Routes a tap in the add-friends list by the item under it: a profile that is not yet a friend
 * opens friend validation, a friend opens their details, a group opens group details, and any
 * other item is ignored.
 */
package com.pa.manager.ui;

import android.view.View;
import android.widget.AdapterView;

import com.pa.manager.social.Group;
import com.pa.manager.social.UserProfile;

class AddFriendsItemClickListener implements AdapterView.OnItemClickListener {
    final AddFriendsActivity activity;

    AddFriendsItemClickListener(AddFriendsActivity paramActivity) {
        activity = paramActivity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // ListView positions count header rows, so with one header a tap at position 3 reads
        // adapter item 2.
        int i = position - activity.filterListView.getHeaderViewsCount();
        Object localObject = activity.adapter.getItem(i);

        if ((localObject instanceof UserProfile)) {
            UserProfile localUserProfile = (UserProfile) localObject;

            if (!localUserProfile.isFriend()) {
                activity.openFriendValidation(localUserProfile);
            } else {
                activity.showFriendDetails(localUserProfile);
            }
        } else if ((localObject instanceof Group)) {
            Group localGroup = (Group) localObject;
            activity.openGroupDetails(localGroup);
        }
    }
}
