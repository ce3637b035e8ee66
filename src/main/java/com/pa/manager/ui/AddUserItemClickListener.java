/*
 * Toggles a contact in or out of the activity's selected-user list when a row is tapped, then
 * refreshes the selection strip, the add button and both adapters.
 */
package com.pa.manager.ui;

import android.view.View;
import android.widget.AdapterView;

import com.pa.manager.social.DataCenter;
import com.pa.manager.social.UserProfile;
import com.pa.manager.sortlistview.ContactItem;

class AddUserItemClickListener implements AdapterView.OnItemClickListener {
  final AddUserActivity activity;

  AddUserItemClickListener(AddUserActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
    // The row position indexes sortModels directly, so that list must match what the contact
    // adapter shows.
    ContactItem contactItem = activity.sortModels.get(arg2);

    // Rows already marked checked cannot be toggled here.
    if (contactItem.isChecked()) {
      return;
    }
    UserProfile selects = (UserProfile) DataCenter.userCache.get(contactItem.getContactId());
    // 存储选择信息
    UserProfile user = (UserProfile) DataCenter.userCache.get(selects.id);

    // The selectable flag serves as the picked marker: a picked row is unpicked and removed, and
    // an unpicked row is picked, appended, and the strip scrolled toward its end.
    if (contactItem.isSelectable()) {
      contactItem.setSelectable(false);
      activity.selectedUsers.remove(user);
    } else {
      contactItem.setSelectable(true);
      activity.selectedUsers.add(user);
      activity.selectedList.scrollToPosition(Integer.MAX_VALUE);
    }
    activity.selectedList.setSelected(true);
    // The add button shows only while at least one user is picked.
    if (activity.selectedUsers.size() < 1) {
      activity.addButton.setVisibility(View.GONE);
    } else {
      activity.addButton.setVisibility(View.VISIBLE);
    }

    activity.selectedAdapter.setData(activity.selectedUsers);
    activity.selectedAdapter.notifyDataSetChanged();
    activity.contactAdapter.notifyDataSetChanged();

  }
}
