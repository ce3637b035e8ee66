/*
 * Clips the normal ImageView drawing to a circle centred in the view. The path is rebuilt on every
 * draw, so size changes are followed.
 */
package com.pa.manager.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An ImageView for avatars: the picture fills the view and is cut to the largest circle that fits.
 */
public class CircleImageView extends ImageView {

	private final Path round = new Path();

	public CircleImageView(Context context) {
		this(context, null);
	}

	public CircleImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setScaleType(ScaleType.CENTER_CROP);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		round.reset();
		// The radius is half the shorter side: a 100 × 80 view gives radius 40, centred at 50, 40.
		round.addCircle(getWidth() / 2f, getHeight() / 2f, Math.min(getWidth(), getHeight()) / 2f, Path.Direction.CW);
		// save and restore keep the clip from affecting later drawing on the same canvas.
		canvas.save();
		canvas.clipPath(round);
		super.onDraw(canvas);
		canvas.restore();
	}
}
