/*
 * A NoScrollGridView set up in each constructor as a full-width grid of seven columns with 1 px
 * gaps.
 */
package com.pa.manager.ui.widget;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.widget.LinearLayout;

/**
 * 悬浮日历网格控件
 */
public class CalendarGridXuanFuView extends NoScrollGridView {
    private Context context;

    public CalendarGridXuanFuView(Context context) {
        super(context);
        this.context = context;
        initGridLayout();
    }

    public CalendarGridXuanFuView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initGridLayout();
    }

    private void initGridLayout() {
        LinearLayout.LayoutParams layoutParam = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        this.setLayoutParams(layoutParam);
        this.setNumColumns(7);
        this.setGravity(Gravity.CENTER_VERTICAL);
        this.setVerticalSpacing(1);
        this.setHorizontalSpacing(1);
        DisplayMetrics dm = new DisplayMetrics();
        ((Activity) context).getWindowManager().getDefaultDisplay()
                .getMetrics(dm);
        int itemWidth = dm.widthPixels / 7;
        // The left padding is half of the pixels left over when the screen width is split into 7
        // whole columns: 1080 px gives 154 px columns, 2 px left over and 1 px of padding.
        this.setPadding((dm.widthPixels - itemWidth * 7) / 2, 0, 0, 1);
    }
}
