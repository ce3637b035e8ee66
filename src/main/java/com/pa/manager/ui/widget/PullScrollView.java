/*
 * Stretches the header by rewriting its layout height while a ScrollView at scroll 0 is dragged
 * down, and puts the height back when the drag reverses or ends. The header's height is read once,
 * at the first pull after setHeader, and is the base of every stretch. Moves that stretch are
 * consumed, so the content does not scroll meanwhile.
 */
package com.pa.manager.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

/**
 * A ScrollView with a header view (usually a picture at the top of its content) that stretches
 * when the content is pulled down past its top, and springs back on release.
 */
public class PullScrollView extends ScrollView {

	/** Damping: the header grows by this part of the finger's travel. */
	private static final float SCROLL_RATIO = 0.5f;

	/** Never stretch by more than this part of the header's own height. */
	private static final float MAX_STRETCH = 1.0f;

	private View header;
	private int headerHeight;
	private float startY = -1;
	private boolean pulling;

	public PullScrollView(Context context) {
		super(context);
	}

	public PullScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public PullScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/** Sets the view that stretches when the content is pulled down. */
	public void setHeader(View view) {
		header = view;
		// Zero makes the next pull read the new header's height.
		headerHeight = 0;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (header == null) {
			return super.onTouchEvent(ev);
		}
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			startY = ev.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			if (startY < 0) {
				// A gesture whose down event never reached here starts its drag at its first move.
				startY = ev.getY();
			}
			float deltaY = ev.getY() - startY;
			if (getScrollY() == 0 && deltaY > 0) {
				if (headerHeight == 0) {
					headerHeight = header.getHeight();
				}
				if (headerHeight > 0) {
					pulling = true;
					// Example: a 200 px header and a finger 300 px down give min(150, 200) = 150,
					// so 350 px; at 500 px down the stretch is capped at 200, so 400 px.
					int stretch = (int) Math.min(deltaY * SCROLL_RATIO, headerHeight * MAX_STRETCH);
					setHeaderHeight(headerHeight + stretch);
					return true;
				}
			} else if (pulling) {
				pulling = false;
				setHeaderHeight(headerHeight);
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			startY = -1;
			if (pulling) {
				pulling = false;
				setHeaderHeight(headerHeight);
				return true;
			}
			break;
		}
		return super.onTouchEvent(ev);
	}

	private void setHeaderHeight(int height) {
		ViewGroup.LayoutParams params = header.getLayoutParams();
		if (params != null) {
			params.height = height;
			header.setLayoutParams(params);
		}
	}
}
