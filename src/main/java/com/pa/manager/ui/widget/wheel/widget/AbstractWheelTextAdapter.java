/*
 * Builds and reuses TextView rows for a WheelView; subclasses supply only getItemsCount and
 * getItemText. The observer methods that WheelViewAdapter asks for come from DataSetObservable, so
 * calling notifyChanged reaches the observer the wheel registered.
 */
package com.pa.manager.ui.widget.wheel.widget;

import android.content.Context;
import android.database.DataSetObservable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Wheel adapter whose rows are one line of centred text. Subclasses give the count and the text.
 */
public abstract class AbstractWheelTextAdapter extends DataSetObservable implements WheelViewAdapter {

    private final Context context;
    /** In sp. */
    private int textSize = 18;

    protected AbstractWheelTextAdapter(Context context) {
        this.context = context;
    }

    /** Size in sp of rows made after this call. */
    public void setTextSize(int textSize) {
        this.textSize = textSize;
    }

    protected abstract CharSequence getItemText(int index);

    @Override
    public View getItemView(int index, View oldView) {
        TextView row;
        // Any TextView passed back is reused as it is; any other view, or null, gets a newly
        // styled row.
        if (oldView instanceof TextView) {
            row = (TextView) oldView;
        } else {
            row = new TextView(context);
            // A TextView that has been laid out reads its params when its text changes.
            row.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            configureTextView(row);
        }
        row.setText(getItemText(index));
        return row;
    }

    /** Styles a new row once, before its first text is set. */
    protected void configureTextView(TextView view) {
        // setTextSize(int) reads the value as sp; the fixed colour, the centring and the single
        // ellipsized line are for subclasses to override.
        view.setTextSize(textSize);
        view.setTextColor(0xFF333333);
        view.setGravity(Gravity.CENTER);
        view.setMaxLines(1);
        view.setEllipsize(TextUtils.TruncateAt.END);
    }
}
