package com.pa.manager.ui.widget.wheel.widget;

import android.content.Context;
import android.os.Handler;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.animation.Interpolator;
import android.widget.Scroller;

/**
 * Scrolls the wheel
 */
public class WheelScroller {
	
	private Context context;

    // Scrolling
    private GestureDetector gestureDetector;
    private GestureDetector.SimpleOnGestureListener gestureListener = new ScrollGestureListener(this);
    Scroller scroller;
    private boolean scrolling;
    private float lastTouchY;
    int scrollOffset;
    
    /**
     * MSG_SCROLL drives a scroll that settles when it ends; MSG_STOP drives the settling scroll
     * and then ends scrolling.
     */
    final int MSG_SCROLL = 0;
    final int MSG_STOP = 1;

    // scrolling callback
    ScrollCallback callback;

    /**
     * Constructor
     * @param context the current context
     * @param callback the scrolling callback
     */
    public WheelScroller(Context context, ScrollCallback callback) {
        gestureDetector = new GestureDetector(context, gestureListener);
        // Long press is off, so holding the finger still never fires it.
        gestureDetector.setIsLongpressEnabled(false);
        scroller = new Scroller(context);
        this.callback = callback;
        this.context = context;
    }

    /**
     * Sets the specified scrolling interpolator
     * @param interpolator the interpolator
     */
    public void setInterpolator(Interpolator interpolator) {
        // The handler reads only the current scroller, so any animation on the old one is stopped
        // before it is replaced.
        scroller.forceFinished(true);
        scroller = new Scroller(context, interpolator);
    }
    
    /**
     * Scroll the wheel
     * @param distance the scrolling distance
     * @param time the scrolling duration, or 0 for the default of 400 ms
     */
    public void smoothScrollBy(int distance, int time) {
        scroller.forceFinished(true);
        // startScroll begins at y=0 and the handler measures from scrollOffset, so both start at
        // 0. The callback gets deltas summing to -distance, e.g. 30 gives -30.
        scrollOffset = 0;
        scroller.startScroll(0, 0, 0, distance, time != 0 ? time : 400);
        sendMessage(MSG_SCROLL);
        beginScroll();
    }
    
    /**
     * Stops scrolling
     */
    public void stopScroll() {
        scroller.forceFinished(true);
    }
    
    /**
     * Handles Touch event 
     * @param event the motion event
     * @return always true
     */
    public boolean handleTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
        	case MotionEvent.ACTION_DOWN:
                lastTouchY = event.getY();
                // A new touch halts any fling or snap and drops pending handler steps.
                scroller.forceFinished(true);
                cancelMessages();
                break;
            case MotionEvent.ACTION_MOVE:
                // perform scrolling
                int distanceY = (int)(event.getY() - lastTouchY);
                if (distanceY != 0) {
                	beginScroll();
                    callback.onScrollBy(distanceY);
                    lastTouchY = event.getY();
                }
                break;
        }

        // Every event goes to the detector. A release it does not take as a fling settles at once.
        if (!gestureDetector.onTouchEvent(event) && event.getAction() == MotionEvent.ACTION_UP) {
              settleScroll();
        }

        return true;
    }

    /**
	 * 操作控制 
	 */
    final Handler scrollHandler = new ScrollHandler(this);
    
    /**
	 * 设置消息
	 * @param scrollType 消息类型
	 */
    void sendMessage(int scrollType) {
    	// Only one scroll message is queued at a time.
    	cancelMessages();
    	scrollHandler.sendEmptyMessage(scrollType);
    }
	
    /**
	 * 停止消息
	 */
    private void cancelMessages() {
    	scrollHandler.removeMessages(MSG_SCROLL);
    	scrollHandler.removeMessages(MSG_STOP);
    }
    
    /**
     * Lets the callback snap the wheel, then finishes scrolling
     */
    final void settleScroll() {
    	// Snapping may call smoothScrollBy, which queues MSG_SCROLL. The MSG_STOP sent next
    	// replaces it, so the snap ends with endScroll, not another snap.
    	callback.onScrollSnap();
    	sendMessage(MSG_STOP);
    }
    
    /**
     * Starts scrolling
     */
    private void beginScroll() {
        // The flag makes onScrollStart and onScrollEnd fire once per scroll.
        if (!scrolling) {
        	scrolling = true;
        	callback.onScrollStart();
        }
    }
    
    /**
     * endScroll
     */
    void endScroll() {
        if (scrolling) {
            callback.onScrollEnd();
            scrolling = false;
        }
    }
    
}
