/*
 * Wheel text adapter over a list of ChoiceItem objects. The wheel asks for a count and for each
 * row's text, and each text view the base class configures gets a fixed height once one is set.
 * Out-of-range indexes yield null rather than throwing.
 */
package com.pa.manager.social;

import android.content.Context;
import android.widget.TextView;

import com.pa.manager.ui.widget.wheel.widget.AbstractWheelTextAdapter;

import java.util.ArrayList;

/**
 * Wheel adapter over a list of ChoiceItems, showing each item's text in rows of a set height.
 */
public class WheelItemAdapter extends AbstractWheelTextAdapter {

    private final ArrayList items;
    /** Row height in pixels; 0 keeps the text's own height. */
    private int itemHeight;

    public WheelItemAdapter(Context context, ArrayList items) {
        super(context);
        this.items = items;
    }

    public void setItemHeight(int itemHeight) {
        this.itemHeight = itemHeight;
    }

    /** The item at index, or null when index is outside the list. */
    public ChoiceItem getItem(int index) {
        // Bounds are checked here so getItemText can pass any index the wheel asks for.
        if (items == null || index < 0 || index >= items.size()) {
            return null;
        }
        return (ChoiceItem) items.get(index);
    }

    @Override
    public int getItemsCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    protected CharSequence getItemText(int index) {
        ChoiceItem item = getItem(index);
        return item == null ? null : item.text;
    }

    @Override
    protected void configureTextView(TextView view) {
        super.configureTextView(view);
        if (itemHeight > 0) {
            // Zero or a negative height leaves the base class's own sizing.
            view.setHeight(itemHeight);
        }
    }
}
