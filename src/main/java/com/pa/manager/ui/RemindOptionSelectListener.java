/*
 * Receives the custom reminder picked as three choices, days, hours and minutes, and writes both a
 * minute value and a label to MoreRemindActivity.
 */
package com.pa.manager.ui;

import com.pa.manager.social.ChoiceItem;
import com.pa.manager.social.DisplayItem;
import com.pa.manager.social.DurationResultListener;
import com.pa.manager.social.TimeUnits;

/**
 * Takes the days, hours and minutes picked for the custom reminder and selects the custom row.
 */
class RemindOptionSelectListener implements DurationResultListener {
    final MoreRemindActivity activity;
    final DisplayItem item;

    RemindOptionSelectListener(MoreRemindActivity activity, DisplayItem item) {
        this.activity = activity;
        this.item = item;
    }

    @Override
    public void onResult(int requestCode, ChoiceItem... items) {
        // Fewer than three choices are ignored, and each value must parse as an integer, or
        // Integer.parseInt throws.
        if (items.length < 3) {
            return;
        }
        int minutes = TimeUnits.daysToMinutes(Integer.parseInt(items[0].value))
                + TimeUnits.hoursToMinutes(Integer.parseInt(items[1].value))
                + Integer.parseInt(items[2].value);
        String label = "";
        for (ChoiceItem choice : items) {
            // The label uses getNumber, not value: only choices whose number is above zero add
            // their text, in order. A pick of zero days, two hours and zero minutes therefore
            // labels only the hours choice.
            if (Integer.parseInt(choice.getNumber()) > 0) {
                label += choice.text;
            }
        }
        // The custom value is stored as a negative offset in minutes, like the preset rows.
        activity.customRemindValue = "-" + minutes;
        // A fixed suffix is appended to the label, and the same text becomes the row's subtitle.
        activity.customText = label + "\u524d";
        item.setSubtitle(activity.customText);
        item.setSelected(true);
        // The contains check keeps the title from being listed twice when a custom value is picked
        // again.
        if (!activity.selectedRemindList.contains(item.getTitle())) {
            activity.selectedRemindList.add(item.getTitle());
        }
        activity.remindAdapter.notifyDataSetChanged();
    }
}
