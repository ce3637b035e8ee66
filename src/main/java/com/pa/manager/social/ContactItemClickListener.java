/*
 * Opens a friend's detail page when a contact row is tapped. Rapid repeat taps, as judged by
 * AppHelper.isDoubleClick, are ignored.
 */
package com.pa.manager.social;

import android.view.View;
import android.widget.AdapterView;

import com.pa.manager.sortlistview.ContactItem;
import com.pa.manager.ui.FriendsDetails;

class ContactItemClickListener implements android.widget.AdapterView.OnItemClickListener {

    ContactItemClickListener(ContactsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        if (!AppHelper.isDoubleClick(view)) {
            // Position i counts the list's header view, so subtracting 1 gives the adapter index.
            // For example, the first contact at list position 1 is adapter item 0.
            ContactItem item = (ContactItem) fragment.adapter.getItem(i - 1);
            FriendsDetails.start(fragment.getActivity(), item.getContactId());
        }
    }
    final ContactsFragment fragment;
}
