/*
 * Makes a GridView as tall as all its rows so it can sit inside a scrolling parent; the width is
 * measured as usual and only the height spec changes.
 */
package com.pa.manager.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.GridView;

public class NoScrollGridView extends GridView {

    public NoScrollGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public NoScrollGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NoScrollGridView(Context context) {
        super(context);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // AT_MOST with a huge height lets the grid measure every row, so all items show inside a
        // scrolling parent. Shifting by 2 keeps the value within MeasureSpec's size bits.
        int expandSpec = View.MeasureSpec.makeMeasureSpec(
                Integer.MAX_VALUE >> 2, View.MeasureSpec.AT_MOST );
        // With every row showing, the grid has nothing left to scroll, so its parent scrolls
        // instead.
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
