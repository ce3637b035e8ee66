package com.pa.manager.ui.widget.wheel.widget;

import android.os.Handler;
import android.os.Message;

/**
 * 操作控制
 */
class ScrollHandler extends Handler {

	private final WheelScroller wheelScroller;

	ScrollHandler(WheelScroller wheelScroller) {
		this.wheelScroller = wheelScroller;
	}

	@Override
    public void handleMessage(Message msg) {
        // 滑动
        wheelScroller.scroller.computeScrollOffset();
        // delta is previous minus current position, so a scroller moving to +d reports -d in
        // total.
        int currY = wheelScroller.scroller.getCurrY();
        int delta = wheelScroller.scrollOffset - currY;
        wheelScroller.scrollOffset = currY;
        if (delta != 0) {
            wheelScroller.callback.onScrollBy(delta);
        }
        // Within one pixel of the end counts as finished.
        if (Math.abs(currY - wheelScroller.scroller.getFinalY()) < 1) {
            int finalY = wheelScroller.scroller.getFinalY();
            wheelScroller.scroller.forceFinished(true);
        }
        // Unfinished scrolls repost the same message for the next step, a few milliseconds on so
        // the animation clock moves between steps. A finished MSG_SCROLL settles; a finished
        // MSG_STOP ends scrolling.
        if (!wheelScroller.scroller.isFinished()) {
            wheelScroller.scrollHandler.sendEmptyMessageDelayed(msg.what, 10);
        } else if (msg.what == wheelScroller.MSG_SCROLL) {
            wheelScroller.settleScroll();
        } else {
            wheelScroller.endScroll();
        }
    }
}
