/*
 * Draws the letters A to Z and "#" as a vertical index strip and reports which letter a finger is
 * over. onDraw sizes each letter's slot and, when centring, sets equal top and bottom padding.
 * dispatchTouchEvent maps a touch's y between those paddings to a letter index, notifies the
 * listener, updates an optional hint TextView and highlights that letter. touchIndex, shared by
 * both methods, is -1 when nothing is highlighted.
 */
package com.pa.manager.sortlistview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.pa.manager.social.UiUtils;

public class SideBar extends View {

    public static String LETTERS[] = {
        "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", 
        "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", 
        "U", "V", "W", "X", "Y", "Z", "#"
    };
    /**
     * When true, onDraw recomputes the padding on every draw, which also shifts the touch mapping.
     */
    private boolean center;
    private Context context;
    private TextView letterHint;
    private float letterHeight;
    private float letterScale;
    private OnTouchingLetterChangedListener listener;
    private Paint paint;
    private int touchIndex;

    public SideBar(Context context1) {
        super(context1);
        touchIndex = -1;
        paint = new Paint();
        letterScale = 0.5F;
        center = true;
        context = context1;
    }

    public SideBar(Context context1, AttributeSet attributeset) {
        super(context1, attributeset);
        touchIndex = -1;
        paint = new Paint();
        letterScale = 0.5F;
        center = true;
        context = context1;
    }

    public SideBar(Context context1, AttributeSet attributeset, int i) {
        super(context1, attributeset, i);
        touchIndex = -1;
        paint = new Paint();
        letterScale = 0.5F;
        center = true;
        context = context1;
    }

    public boolean dispatchTouchEvent(MotionEvent motionevent) {
        int i;
        float f;
        int j;
        int k;
        OnTouchingLetterChangedListener onTouchingLetterChangedListener;
        i = motionevent.getAction();
        f = motionevent.getY();
        j = touchIndex;
        onTouchingLetterChangedListener = listener;
        // index of the letter under the touch point
        k = (int) ((f - getPaddingTop()) / (getHeight() - getPaddingTop() - getPaddingBottom()) * LETTERS.length);
        switch (i) {
            default:
                // The listener fires only when the index changes, and k is range-checked because a
                // touch in the padding falls outside 0..26. For example, with height 600, padding
                // 30 on each side and y 300, k is (270/540)*27 = 13.5, truncated to 13, which
                // gives "N".
                if (j != k && k >= 0 && k < LETTERS.length) {
                    if (onTouchingLetterChangedListener != null) {
                        onTouchingLetterChangedListener.onLetterChanged(LETTERS[k]);
                    }
                    if (letterHint != null) {
                        letterHint.setText(LETTERS[k]);
                        letterHint.setVisibility(View.VISIBLE);
                    }
                    touchIndex = k;
                    invalidate();
                }
                break;

            // ACTION_UP clears the highlight and hides the hint. Other actions,
            // including CANCEL, go to the default branch.
            case MotionEvent.ACTION_UP:
                // ColorDrawable(0) is fully transparent.
                setBackgroundDrawable(new ColorDrawable(0));
                touchIndex = -1;
                invalidate();
                if (letterHint != null) {
                    letterHint.setVisibility(View.INVISIBLE);
                }
                break;
        }
        // Every event is consumed, so views beneath the strip never receive these touches.
        return true;
    }

    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int i = getHeight();
        int j = getWidth();
        // If 27 slots don't fit, each slot shrinks to height/27 (integer division) minus
        // letterScale. For example, a height of 800 gives 29 - 0.5 = 28.5.
        letterHeight = UiUtils.dpToPx(context, 12F) + letterScale;
        if ((float) i < (float) LETTERS.length * letterHeight) {
            letterHeight = (float) (i / LETTERS.length) - letterScale;
        }
        if (center) {
            // The value is cast to int before halving. With height 800 and a slot of 28.5, the
            // padding is (int)(800 - 29*27) / 2 = 17 / 2 = 8.
            int k = (int) ((float) i - (letterHeight + letterScale) * (float) LETTERS.length) / 2;
            setPadding(0, k, 0, k);
        }
        for (int l = 0; l < LETTERS.length; l++) {
            paint.setColor(Color.rgb(33, 65, 98));
            paint.setTypeface(Typeface.DEFAULT_BOLD);
            paint.setAntiAlias(true);
            paint.setTextSize(UiUtils.dpToPx(context, 12F));
            if (l == touchIndex) {
                paint.setColor(Color.parseColor("#3399ff"));
                paint.setFakeBoldText(true);
            }
            float f = (float) (j / 2) - paint.measureText(LETTERS[l]) / 2.0F;
            // The baseline sits at the bottom of slot l, so letter 0 is drawn one slot below the
            // top padding.
            float f1 = 1.0F * letterHeight + (float) l * letterHeight + (float) getPaddingTop();
            canvas.drawText(LETTERS[l], f, f1, paint);
            // Resetting drops the highlight colour and fake bold, which is why the paint is set up
            // again at the start of each pass.
            paint.reset();
        }

    }

    public void setCenter(boolean flag) {
        center = flag;
    }

    public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener ontouchingletterchangedlistener) {
        listener = ontouchingletterchangedlistener;
    }

    public void setTextView(TextView textview) {
        letterHint = textview;
    }
}
