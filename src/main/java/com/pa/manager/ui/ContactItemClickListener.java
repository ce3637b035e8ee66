/*
 * Single-choice picker for the PK opponent over activity.adapter, with the current choice held in
 * activity.selectedFriend.
 */
package com.pa.manager.ui;

import android.view.View;
import android.widget.AdapterView;

import com.pa.manager.sortlistview.ContactItem;

/**
 * Picks the tapped friend as the PK opponent; only one friend is checked at a time.
 */
class ContactItemClickListener implements AdapterView.OnItemClickListener {
    final PKActivity activity;

    ContactItemClickListener(PKActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Unchecking the old choice first keeps at most one item checked; null means nothing was
        // picked yet, and tapping the same row unchecks it and then checks it again.
        if (activity.selectedFriend != null) {
            activity.selectedFriend.setChecked(false);
        }
        activity.selectedFriend = (ContactItem) activity.adapter.getItem(position);
        activity.selectedFriend.setChecked(true);
        // The checked flags live on the items, so the list is redrawn to show both the old and the
        // new state.
        activity.adapter.notifyDataSetChanged();
    }
}
