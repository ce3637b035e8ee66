/*
 * Orders CustomRepeatActivity's Labeled items by the integer in each item's value, treating a null
 * or empty value as 0.
 */
package com.pa.manager.social;

import android.text.TextUtils;

import java.util.Comparator;

class WeekOrderComparator implements Comparator {

    final CustomRepeatActivity activity;

    WeekOrderComparator(CustomRepeatActivity customrepeatactivity) {
        super();
        activity = customrepeatactivity;
    }

    /**
     * For example, "3" against an empty value compares 3 with 0 and returns a positive number. A
     * non-numeric value makes Integer.parseInt throw NumberFormatException.
     */
    public int compareByOrder(Labeled labeled, Labeled labeled1) {
        int i;
        if (!TextUtils.isEmpty(labeled.getValue()))
            i = Integer.parseInt(labeled.getValue());
        else
            i = 0;
        return Integer.compare(i, TextUtils.isEmpty(labeled1.getValue()) ? 0 : Integer.parseInt(labeled1.getValue()));
    }

    public int compare(Object obj, Object obj1) {
        return compareByOrder((Labeled)obj, (Labeled)obj1);
    }

    @Override
    public boolean equals(Object obj) {
        return false;
    }
}
