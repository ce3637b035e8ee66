/*
 * Toggles a tapped contact in or out of the owner's selectedMembers, hands that list to the member
 * adapter and redraws both adapters.
 */
package com.pa.manager.ui;

import android.view.View;
import android.widget.AdapterView;

import com.pa.manager.social.DataCenter;
import com.pa.manager.social.UserProfile;
import com.pa.manager.sortlistview.ContactItem;

class ContactSelectListener implements AdapterView.OnItemClickListener {

    final AddPartivipant owner;

    ContactSelectListener(AddPartivipant owner) {
        this.owner = owner;
    }

    /**
     * {@inheritDoc}
     * <p/>
     * 选择响应
     * <p/>
     * 未锁定的联系人切换选中状态，并刷新列表
     */
    @Override
    public void onItemClick(AdapterView<?> arg0, View selectedView, int position, long truePosition) {
        ContactItem entity = (ContactItem) owner.sortedContacts.get(position);
        // Checked entries act as locked, so tapping them changes nothing.
        if (!entity.isChecked()) {
            // The profile is looked up in DataCenter.userCache under the contact id boxed as a
            // Long, and that object is what gets added or removed.
            UserProfile user = (UserProfile) DataCenter.userCache.get(Long.valueOf(entity.getContactId()));

            // isSelectable serves as the selection flag here: true means the contact is already
            // selected, so this tap deselects it.
            if (entity.isSelectable()) {
                entity.setSelectable(false);
                owner.selectedMembers.remove(user);
                owner.memberAdapter.setData(owner.selectedMembers);
            } else {
                entity.setSelectable(true);
                owner.selectedMembers.add(user);
                owner.memberAdapter.setData(owner.selectedMembers);
                owner.add_personnel.scrollToPosition(Integer.MAX_VALUE);
            }

            owner.memberAdapter.notifyDataSetChanged();
            owner.contactAdapter.notifyDataSetChanged();
        }
    }
}
