/*
 * Sets itself up at construction as a seven-column grid with one-pixel spacing, as wide as its
 * parent, with padding taken from the screen width.
 */
package com.pa.manager.ui.widget;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.widget.LinearLayout;

public class DayListView extends NoScrollGridView {
    private Context context;

    /**
     * The context must be an Activity, because setupGrid reads the display metrics through its
     * window manager.
     */
    public DayListView(Context context) {
        super(context);
        this.context = context;
        setupGrid();
    }

    private void setupGrid() {
        setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        setNumColumns(7);
        setGravity(Gravity.CENTER_VERTICAL);
        setVerticalSpacing(1);
        setHorizontalSpacing(1);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        ((Activity)context).getWindowManager().getDefaultDisplay().getMetrics(
                displayMetrics);
        int dayWidth = displayMetrics.widthPixels / 7;
        // A width of 1080 gives a day width of 154, which leaves 2 pixels that seven columns
        // cannot fill, so the left padding is 1.
        int horizontalPadding = (displayMetrics.widthPixels - (dayWidth * 7)) / 2;
        setPadding(horizontalPadding, 0, 0, 1);
    }
}
