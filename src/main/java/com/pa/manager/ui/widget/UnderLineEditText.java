/*
 * Draws one line below the text, coloured by focus, spanning the width inside the side paddings.
 */
package com.pa.manager.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * An EditText that draws a thin line under its text, in its current text color.
 */
public class UnderLineEditText extends EditText {

	private final Paint linePaint = new Paint();

	public UnderLineEditText(Context context) {
		super(context);
		init();
	}

	public UnderLineEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public UnderLineEditText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		linePaint.setStyle(Paint.Style.STROKE);
		// Example: density 2 gives a 2 px stroke; below density 1 the stroke stays at 1 px.
		linePaint.setStrokeWidth(Math.max(1f, getResources().getDisplayMetrics().density));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		linePaint.setColor(isFocused() ? getCurrentTextColor() : getCurrentHintTextColor());
		// The line sits halfway into the bottom padding; adding the scroll offsets keeps it fixed
		// to the view while the text scrolls under it.
		float y = getHeight() - getPaddingBottom() / 2f + getScrollY();
		canvas.drawLine(getPaddingLeft() + getScrollX(), y, getWidth() - getPaddingRight() + getScrollX(), y, linePaint);
	}
}
