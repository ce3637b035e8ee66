/*
 * A RelativeLayout that holds a width-to-height ratio set by three XML attributes: a mode string
 * and two integer ratio parts, both defaulting to 100. After the usual measure pass it measures
 * again with an exact size on the dependent axis, but only when that axis is off the ratio. Any
 * mode other than the two handled ones keeps the normal measurement.
 */
package com.pa.manager.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.pa.manager.social.DualRoundProgressBarAttrs;

public class FixedRelativeLayout extends RelativeLayout {
    /**
     * This default applies only with the one-argument constructor. readAttributes replaces it with
     * the attribute value, which is null when unset and then matches neither mode.
     */
    private String mode = "width";
    private int widthRatio = 100;
    private int heightRatio = 100;

    public FixedRelativeLayout(Context context) {
        super(context);
    }

    public FixedRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(context, attrs);
    }

    public FixedRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        readAttributes(context, attrs);
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        // Create an instance of the attributes TypedArray containing the defined attributes
        TypedArray td = context.obtainStyledAttributes(attrs, DualRoundProgressBarAttrs.FixedRelativeLayout);
        // Indexes 0–2 follow the order of the attributes in the styleable array.
        mode = td.getString(0);
        widthRatio = td.getInt(1, 100);
        heightRatio = td.getInt(2, 100);
        td.recycle();
    }

    // "width" derives the height from the width, "height" the width from the height
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        final int width = getMeasuredWidth();
        final int height = getMeasuredHeight();
        if ("width".equals(mode)) {
            // For example, width 300 with ratios 4 and 3 gives 300×3/4 = 225 as the height.
            // Integer division rounds down.
            final int correctHeight = width * heightRatio / widthRatio;
            // The second pass is skipped when the first already fits the ratio.
            if (correctHeight != height) {
                heightMeasureSpec = MeasureSpec.makeMeasureSpec(correctHeight, MeasureSpec.EXACTLY);
                super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            }
        } else if ("height".equals(mode)) {
            // For example, height 180 with ratios 16 and 9 gives 180×16/9 = 320 as the width.
            final int correctWidth = height * widthRatio / heightRatio;
            if (correctWidth != width) {
                widthMeasureSpec = MeasureSpec.makeMeasureSpec(correctWidth, MeasureSpec.EXACTLY);
                super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            }
        }
    }
}
