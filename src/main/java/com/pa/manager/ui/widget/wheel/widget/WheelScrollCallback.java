/*
 * Applies scroll events to a WheelView by moving it, tracking its scrolling flag, resetting its
 * offset when scrolling ends, and snapping it back after a touch or fling.
 */
package com.pa.manager.ui.widget.wheel.widget;

/**
 * Scrolling callback that moves the wheel view.
 */
class WheelScrollCallback implements ScrollCallback {
    
	private final WheelView wheelView;

	WheelScrollCallback(WheelView wheelView) {
		this.wheelView = wheelView;
	}

	@Override
	public void onScrollBy(int distanceY) {
		wheelView.scrollBy(distanceY);
    	// The offset is clamped to plus or minus the view height, and the scroller is stopped when
    	// it hits that limit. For example, with height 300 an offset of 340 becomes 300.
    	int height = wheelView.getHeight();
        if (wheelView.scrollOffset > height) {
        	wheelView.scrollOffset = height;
            wheelView.scroller.stopScroll();
        } else if (wheelView.scrollOffset < -height) {
        	wheelView.scrollOffset = -height;
        	wheelView.scroller.stopScroll();
        }
	}
	
	@Override
	public void onScrollStart() {
		wheelView.scrolling = true;
    	wheelView.notifyScrollStart();
	}
	
	@Override
	public void onScrollEnd() {
		if (wheelView.scrolling) {
    		wheelView.notifyScrollEnd();
        	wheelView.scrolling = false;
        }
    	wheelView.scrollOffset = 0;
    	wheelView.invalidate();
	}
	
	@Override
	public void onScrollSnap() {
		// The remaining offset is scrolled out over the default 400 ms. An offset of -1, 0 or 1 is
		// left as it is.
		if (Math.abs(wheelView.scrollOffset) > 1) {
            wheelView.scroller.smoothScrollBy(wheelView.scrollOffset, 0);
        }
	}
}
