/*
 * An ImageView whose size follows its bitmap's aspect ratio at the width that normal measuring
 * gives. It measures once as usual. For a BitmapDrawable with a positive intrinsic size it then
 * measures again with exact specs. Any other drawable, or none, keeps the first result.
 */
package com.pa.manager.widget;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

public class AutoScaleImageView extends ImageView {
    public AutoScaleImageView(Context context) {
        super(context);
    }

    public AutoScaleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AutoScaleImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        Drawable drawable = this.getDrawable();
        if (drawable instanceof BitmapDrawable) {
            BitmapDrawable bd = (BitmapDrawable) drawable;
            int originWidth = bd.getIntrinsicWidth();
            int originHeight = bd.getIntrinsicHeight();
            int intrinsicWidth, intrinsicHeight;
            if (originWidth > 0 && originHeight > 0) {
                // scale the bitmap's aspect ratio to the measured width
                int this_prop = this.getMeasuredWidth();
                int final_hori = this_prop * originHeight;
                int final_vert = this_prop * originWidth;
                // Taking the smaller product sets the bitmap's longer side to the measured width.
                // With width 300 and a 200×100 bitmap the min is 30000, giving 30000/100 = 300 by
                // 30000/200 = 150. A 100×200 bitmap gives 150 by 300.
                int final_prop = Math.min(final_hori, final_vert);
                intrinsicWidth = final_prop / originHeight;
                intrinsicHeight = final_prop / originWidth;
                // Both sizes become EXACTLY specs, so the second super.onMeasure records them as
                // the final size.
                intrinsicWidth = MeasureSpec.makeMeasureSpec(intrinsicWidth, MeasureSpec.EXACTLY);
                intrinsicHeight = MeasureSpec.makeMeasureSpec(intrinsicHeight, MeasureSpec.EXACTLY);
                super.onMeasure(intrinsicWidth, intrinsicHeight);
            }
        }
    }
}
