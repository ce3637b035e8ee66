/*
 * Draws one dot per adapter page and highlights current, redrawing whenever onPageSelected moves
 * it. setViewPager must be called for anything to show: without a pager or adapter the count is 0
 * and nothing is drawn. setActivity is optional; without it the enter button is never touched.
 */
package com.pa.manager.ui.nav;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * The intro's page dots: a centred row with one dot per page of the pager, the current page's dot
 * white and the others grey. It follows the pager, and on the last page it shows the activity's
 * enter button (hidden on the others).
 */
public class CirclePageIndicator extends View implements NavPageCallback {

	private final Paint dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final float dotRadius;
	private ViewPager pager;
	private NavActivity activity;
	private int current;

	public CirclePageIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		// 3 dp converted to pixels, e.g. 6 px on a density-2 screen.
		dotRadius = 3 * getResources().getDisplayMetrics().density;
	}

	public void setActivity(NavActivity activity) {
		this.activity = activity;
	}

	public void setViewPager(ViewPager pager) {
		this.pager = pager;
		pager.addOnPageChangeListener(this);
		// Starts from the pager's current page, so a pager not on page 0 still gets the right dot.
		current = pager.getCurrentItem();
		invalidate();
	}

	private int pageCount() {
		return pager == null || pager.getAdapter() == null ? 0 : pager.getAdapter().getCount();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int count = pageCount();
		// Dots stand three radii apart, centre to centre.
		float step = dotRadius * 3;
		// Centre of the left-most dot, chosen so the row is centred: width 300 with 4 dots and
		// step 9 gives (300 − 27) / 2 = 136.5.
		float x = (getWidth() - (count - 1) * step) / 2;
		float y = getHeight() / 2f;
		for (int i = 0; i < count; i++) {
			dotPaint.setColor(i == current ? Color.WHITE : Color.LTGRAY);
			canvas.drawCircle(x + i * step, y, dotRadius, dotPaint);
		}
	}

	@Override
	public void onPageSelected(int position) {
		current = position;
		invalidate();
		if (activity != null) {
			// Compared with the count at that moment, so with 4 pages the button shows only at
			// position 3.
			activity.enterButton.setVisibility(position == pageCount() - 1 ? View.VISIBLE : View.GONE);
		}
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}
}
