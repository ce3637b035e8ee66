/*
 * Lays out children left to right in rows, wrapping to a new row when the next child would pass
 * the available width. onMeasure and onLayout walk the children the same way: posX is the right
 * edge of the current child and posY is the bottom of the current row, taken from that child's own
 * height. Both skip GONE children. Rows are 5 dp apart and children in a row are 10 dp apart.
 */
package com.pa.manager.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.pa.manager.social.AppLog;
import com.pa.manager.social.UiUtils;

public class AutoExtViewGroup extends LinearLayout {

	private final int horizontalSpacing;
	private final int verticalSpacing;

	public AutoExtViewGroup(Context context) {
		this(context, null);
	}
	public AutoExtViewGroup(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public AutoExtViewGroup(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		verticalSpacing = UiUtils.dpToPx(context, 5.0f);
		horizontalSpacing= UiUtils.dpToPx(context, 10.0f);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		final int childCount = getChildCount();

		int row = 0;
		int posX = 0;
		int posY = 0;
		int n = 0;
		for (int i = 0; i < childCount; i++) {
			View child = this.getChildAt(i);
			if (child.getVisibility() != View.GONE) {
				int childWidth = child.getMeasuredWidth();
				int childHeight = child.getMeasuredHeight();
				if (posX == 0)
					posX = childWidth;
				else
					posX += childWidth + horizontalSpacing;

				// The bottom is this child's height times (row + 1), so every row is taken to
				// share that height; for example, height 40 on row 2 gives a bottom of 120 before
				// spacing.
				posY = childHeight + (childHeight * row);
				n++;
				if (posX > r - l) {
					row++;
					posX = childWidth;
					posY = childHeight * (row + 1);
				}

				AppLog.logInfoFormat("layout:--%d, x=%d, y=%d", i, posX
						- childWidth, posY - childHeight + verticalSpacing * row);
				// One vertical gap is added for each row above this one; with height 40 on row 2
				// and a 10 px gap, the child spans 100 to 140.
				child.layout(posX - childWidth, posY - childHeight + verticalSpacing * row, posX, posY + verticalSpacing * row);
			}
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		final int childCount = getChildCount();

		int row = 0;
		int posX = 0;
		int posY = 0;
		for (int i = 0; i < childCount; i++) {
			View child = this.getChildAt(i);
			if (child.getVisibility() != View.GONE) {
				// measure(0, 0) passes UNSPECIFIED specs, so each child reports its natural size
				// before wrapping is checked.
				child.measure(0, 0);
				int childWidth = child.getMeasuredWidth();
				int childHeight = child.getMeasuredHeight();
				if (posX == 0)
					posX = childWidth;
				else
					posX += childWidth + horizontalSpacing;

				posY = childHeight + (childHeight * row);
				if (posX > width) {
					// A child wider than the whole row is measured again at exactly the row width,
					// so it fills a row of its own.
					if (childWidth > width) {
						child.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(childHeight, MeasureSpec.EXACTLY));
						childWidth = width;
					}
					row++;
					posX = childWidth;
					posY = childHeight * (row + 1);

				}
			}
		}

		// The final height is the last row's bottom plus one vertical gap per wrap. The width is
		// the spec size whatever its mode.
		posY += row * verticalSpacing;
		setMeasuredDimension(width, posY);
	}
}
