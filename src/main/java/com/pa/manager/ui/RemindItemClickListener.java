/*
 * Click handler for the reminder list in MoreRemindActivity; it shares remindItems,
 * selectedRemindList and remindAdapter with the activity.
 */
package com.pa.manager.ui;

import android.view.View;
import android.widget.TextView;

import com.pa.manager.social.DisplayItem;
import com.pa.manager.social.ItemClickListener;

/**
 * Toggles a preset reminder row; the last row opens the picker for a custom reminder.
 */
class RemindItemClickListener implements ItemClickListener {
    final MoreRemindActivity activity;

    RemindItemClickListener(MoreRemindActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(int position, View view) {
        if (position < 0) {
            return;
        }
        // The last row is the custom one: a tap opens the picker with the current custom text and
        // does not toggle that row here.
        if (position == activity.remindItems.size() - 1) {
            activity.showRemindPicker(position, (TextView) view, activity.customText);
            return;
        }
        DisplayItem item = (DisplayItem) activity.remindItems.get(position);
        // The title list follows the flag. Selecting adds the title and clearing removes its first
        // match; only the changed row is redrawn.
        item.setSelected(!item.isSelected());
        if (item.isSelected()) {
            activity.selectedRemindList.add(item.getTitle());
        } else {
            activity.selectedRemindList.remove(item.getTitle());
        }
        activity.remindAdapter.notifyItemChanged(position);
    }

    @Override
    public boolean onItemLongClick(int position, View view) {
        // Returns false, so long presses are left unhandled.
        return false;
    }
}
