/*
 * Every adapter item becomes a child placed side by side, and scrolling shifts them all left by
 * nextX during onLayout; children are not recycled while scrolling. Changes set a field and call
 * requestLayout, and onLayout applies them in a fixed order: rebuild the children, jump to a
 * wanted position, take the scroller's position, clamp, place the children, then repost while a
 * fling runs. scrollState only moves between FLING and IDLE here.
 */
package com.pa.manager.ui.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.Scroller;

/**
 * The adapter's items in one row that scrolls sideways: the strip of picked users on the
 * add-member screens. Every item has a child, so child i shows item i. Touches reach a
 * GestureDetector through HorizontalListTouchListener; HorizontalGestureListener drags, flings
 * and taps through the members below, and HorizontalListDataObserver has the children made again
 * when the data change.
 */
public class HorizontalListView extends AdapterView<ListAdapter> {

	/**
	 * Package-visible for the helper classes; null until setAdapter.
	 */
	ListAdapter adapter;
	final GestureDetector gestureDetector;
	/** Pixels scrolled from the first item; the next layout shows this, kept to the ends. */
	int nextX;
	/** Adapter position of the first child: always 0, as every item has a child. */
	int firstAdapterIndex;
	/** Set for a touch that stopped a fling: it only stops it, and taps nothing. */
	boolean blockTouch;
	/** Set when the data changed: the next layout makes the children again. */
	boolean dataChanged;
	/** Cleared by HorizontalListDataObserver; the strip never asks its adapter for more data. */
	boolean dataRequested;
	/** Run by HorizontalGestureListener for a tap beside the items; no screen sets one. */
	View.OnClickListener clickListener;

	private final DataSetObserver dataObserver = new HorizontalListDataObserver(this);
	/**
	 * Posted by onLayout on each animation frame while the scroller is still moving.
	 */
	private final Runnable layoutRequest = new LayoutRequestRunnable(this);
	private final Scroller scroller;
	private ScrollState scrollState = ScrollState.SCROLL_STATE_IDLE;
	/** The child shown pressed under the finger, or null. */
	private View pressedChild;
	/** The item to scroll to at the next layout, or -1. */
	private int wantedPosition = -1;

	public HorizontalListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		scroller = new Scroller(context);
		gestureDetector = new GestureDetector(context, new HorizontalGestureListener(this));
		setOnTouchListener(new HorizontalListTouchListener(this));
	}

	@Override
	public ListAdapter getAdapter() {
		return adapter;
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		this.adapter = adapter;
		adapter.registerDataSetObserver(dataObserver);
		// Starts over at offset 0, with the children rebuilt at the next layout.
		resetLayout();
	}

	/** The strip shows no selection. */
	@Override
	public View getSelectedView() {
		return null;
	}

	/**
	 * Ignored; scrollToPosition is what moves the strip.
	 */
	@Override
	public void setSelection(int position) {
	}

	/**
	 * At the next layout, after the data changes made just before it, scrolls as far as to show
	 * the item at position first; a position past the last item scrolls to the end.
	 */
	public void scrollToPosition(int position) {
		// A running fling is stopped, so its position cannot override the wanted one at layout.
		scroller.forceFinished(true);
		wantedPosition = position;
		requestLayout();
	}

	/** Drops the children and scrolls back to the first item; the next layout makes them again. */
	void resetLayout() {
		// Removing inside layout does not request a layout per child; the single requestLayout
		// below covers them all.
		removeAllViewsInLayout();
		nextX = 0;
		dataChanged = true;
		requestLayout();
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		if (adapter == null) {
			return;
		}
		if (dataChanged) {
			// Children get the view's height minus the vertical padding: 120 px with 10 px top and
			// bottom makes each child 100 px tall.
			makeChildren(bottom - top - getPaddingTop() - getPaddingBottom());
			dataChanged = false;
		}
		if (wantedPosition >= 0) {
			// The offset is the width of the items before the wanted one: with 80 px items,
			// position 2 gives 160. The index is capped at the last child, and with no children
			// the offset is 0; the clamp below then applies maxX.
			nextX = widthOfFirst(Math.min(wantedPosition, getChildCount() - 1));
			wantedPosition = -1;
		}
		// While a fling runs, the scroller's position replaces nextX.
		if (scroller.computeScrollOffset()) {
			nextX = scroller.getCurrX();
		}
		// Kept to the ends, as after a drag.
		applyScrollDelta(0);
		// Children start at the left padding, shifted by the scroll: padding 10 with nextX 50 puts
		// the first child's left edge at −40.
		int x = getPaddingLeft() - nextX;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			child.layout(x, getPaddingTop(), x + child.getMeasuredWidth(), getPaddingTop() + child.getMeasuredHeight());
			x += child.getMeasuredWidth();
		}
		// Another layout is queued each frame until the scroller settles, and the state then drops
		// back to idle.
		if (!scroller.isFinished()) {
			postOnAnimation(layoutRequest);
		} else if (scrollState == ScrollState.SCROLL_STATE_FLING) {
			setCurrentScrollState(ScrollState.SCROLL_STATE_IDLE);
		}
	}

	/**
	 * A child for every item, measured to the given height. The adapter gets the old child at the
	 * same place to reuse: the strip's adapter has a single view type.
	 */
	private void makeChildren(int height) {
		// Old children are kept by index before removal, so getView can be offered the one at the
		// same place.
		View[] old = new View[getChildCount()];
		for (int i = 0; i < old.length; i++) {
			old[i] = getChildAt(i);
		}
		removeAllViewsInLayout();
		// An unspecified width lets each child take the width it asks for, while the height is
		// forced to the row's.
		int widthSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
		int heightSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
		for (int i = 0; i < adapter.getCount(); i++) {
			View child = adapter.getView(i, i < old.length ? old[i] : null, this);
			LayoutParams params = child.getLayoutParams();
			// A view without params gets wrap-content width and full height.
			if (params == null) {
				params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
			}
			// Appended with preventRequestLayout set to true, since this runs inside onLayout.
			addViewInLayout(child, -1, params, true);
			child.measure(getChildMeasureSpec(widthSpec, 0, params.width), getChildMeasureSpec(heightSpec, 0, params.height));
		}
	}

	/** The width of the first count children together. */
	private int widthOfFirst(int count) {
		int width = 0;
		for (int i = 0; i < count; i++) {
			width += getChildAt(i).getMeasuredWidth();
		}
		return width;
	}

	/** How far the strip scrolls at most: until its last item ends at the right edge. */
	private int maxX() {
		// Five 80 px children (400 px) in a 300 px view with no padding scroll at most 100; a row
		// narrower than the view gives 0.
		return Math.max(0, widthOfFirst(getChildCount()) - (getWidth() - getPaddingLeft() - getPaddingRight()));
	}

	/**
	 * A drag has added delta to nextX. It stops at either end of the strip, so what would scroll
	 * past them is dropped.
	 */
	void applyScrollDelta(int delta) {
		// Keeps nextX within 0 to maxX(): 130 with a maxX of 100 becomes 100, and −20 becomes 0.
		nextX = Math.max(0, Math.min(nextX, maxX()));
	}

	/** The index of the child at x, y (in this view's pixels), or -1. */
	int getChildIndexAt(int x, int y) {
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			// Uses the children's laid-out bounds, which already include the scroll shift; right
			// and bottom edges are exclusive.
			if (x >= child.getLeft() && x < child.getRight() && y >= child.getTop() && y < child.getBottom()) {
				return i;
			}
		}
		return -1;
	}

	/** A finger down stops a running fling, and otherwise presses the child under it. */
	boolean handleDown(MotionEvent e) {
		// Decided before the fling is stopped, because the lines below reset the state to idle.
		blockTouch = scrollState == ScrollState.SCROLL_STATE_FLING;
		scroller.forceFinished(true);
		setCurrentScrollState(ScrollState.SCROLL_STATE_IDLE);
		resetTouchState();
		int index = getChildIndexAt((int) e.getX(), (int) e.getY());
		if (!blockTouch && index >= 0) {
			pressedChild = getChildAt(index);
			pressedChild.setPressed(true);
		}
		return true;
	}

	/** Flings from the current position; the layouts that follow carry it on until it stops. */
	boolean handleFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		// The velocity is negated because a rightward fling moves back toward the first item,
		// lowering nextX; the bounds 0 and maxX keep the fling inside the strip.
		scroller.fling(nextX, 0, (int) -velocityX, 0, 0, maxX(), 0, 0);
		setCurrentScrollState(ScrollState.SCROLL_STATE_FLING);
		requestLayout();
		return true;
	}

	/** Lets the child under the finger go. */
	void resetTouchState() {
		// Safe to call with nothing pressed; the pressed look is removed before the reference is
		// dropped.
		if (pressedChild != null) {
			pressedChild.setPressed(false);
			pressedChild = null;
		}
	}

	/** While the strip is dragged, its parent must not take the touch for its own scrolling. */
	void disallowParentIntercept(boolean disallow) {
		getParent().requestDisallowInterceptTouchEvent(disallow);
	}

	void setCurrentScrollState(ScrollState state) {
		scrollState = state;
	}
}
