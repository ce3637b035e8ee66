// Stand-in for the zxing Android client's ViewfinderView (com.zxing.view), which can't be had here: laid over the camera preview, it dims all but a square in the middle and outlines that square, where the user holds the code.
package com.zxing.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public final class ViewfinderView extends View {

	private static final int DIM = 0x80000000;
	private static final int OUTLINE = 0xff33cc33;

	private final Paint paint = new Paint();

	public ViewfinderView(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setStrokeWidth(3 * context.getResources().getDisplayMetrics().density);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int width = getWidth();
		int height = getHeight();
		// The square takes two thirds of the shorter side.
		int side = Math.min(width, height) * 2 / 3;
		int left = (width - side) / 2;
		int top = (height - side) / 2;
		int right = left + side;
		int bottom = top + side;

		paint.setStyle(Paint.Style.FILL);
		paint.setColor(DIM);
		canvas.drawRect(0, 0, width, top, paint);
		canvas.drawRect(0, bottom, width, height, paint);
		canvas.drawRect(0, top, left, bottom, paint);
		canvas.drawRect(right, top, width, bottom, paint);

		paint.setStyle(Paint.Style.STROKE);
		paint.setColor(OUTLINE);
		// Only the dim border and the outline are drawn. zxing's view also animates a scanning
		// laser and the possible result points inside the square.
		canvas.drawRect(left, top, right, bottom, paint);
	}

	/** Shows the viewfinder afresh as scanning starts. */
	public void drawViewfinder() {
		invalidate();
	}
}
