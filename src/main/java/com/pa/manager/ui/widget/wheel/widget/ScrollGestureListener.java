/*
 * Handles fling gestures for WheelScroller by starting a Scroller fling and posting MSG_SCROLL, so
 * the scroll handler can turn the fling into onScrollBy steps. Drags are not handled here;
 * WheelScroller.handleTouchEvent moves the wheel directly on ACTION_MOVE.
 */
package com.pa.manager.ui.widget.wheel.widget;

import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * Scrolling gestures listener
 */
class ScrollGestureListener extends GestureDetector.SimpleOnGestureListener {
	
	private final WheelScroller wheelScroller;
	
	ScrollGestureListener(WheelScroller wheelScroller) {
		this.wheelScroller = wheelScroller;
	}
	
	@Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        return true;
	}
	
	/**
	 * The fling starts at offset 0 because the handler's step delta is scrollOffset minus the
	 * scroller's current Y. Returning true makes the detector report ACTION_UP as consumed, so
	 * handleTouchEvent skips its own settleScroll and the handler settles the wheel when the fling
	 * finishes.
	 */
	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        // Start the fling; the scroll handler performs the scrolling
        wheelScroller.scrollOffset = 0;
        wheelScroller.scroller.fling(0, wheelScroller.scrollOffset, 0, (int) -velocityY, 0, 0, -Integer.MAX_VALUE, Integer.MAX_VALUE);
        wheelScroller.sendMessage(wheelScroller.MSG_SCROLL);
        return true;
    }
}
