/*
 * A RelativeLayout with a 16:9 shape. After the usual measure it measures again with the height
 * set exactly to width×9/16, so 320 wide gives 180 high, rounding down.
 */
package com.pa.manager.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class ProportionImageView extends RelativeLayout {
    public ProportionImageView(Context context) {
        super(context);
    }

    public ProportionImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ProportionImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int width = getMeasuredWidth();
        int correctHeight = width * 9 / 16;
        // Unlike SquareLayout, the second pass runs even when the height already matches.
        heightMeasureSpec = MeasureSpec.makeMeasureSpec(correctHeight, MeasureSpec.EXACTLY);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
