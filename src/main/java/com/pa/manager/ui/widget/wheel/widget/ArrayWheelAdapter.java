/*
 * Shows each string as one row. The array is held, not copied, so the count is the array's length
 * and edits to its entries show on the next draw.
 */
package com.pa.manager.ui.widget.wheel.widget;

import android.content.Context;

/**
 * Wheel adapter over an array of strings, one row each.
 */
public class ArrayWheelAdapter extends AbstractWheelTextAdapter {

    private final String[] items;

    public ArrayWheelAdapter(Context context, String[] items) {
        super(context);
        this.items = items;
    }

    @Override
    public int getItemsCount() {
        return items.length;
    }

    @Override
    protected CharSequence getItemText(int index) {
        return items[index];
    }
}
