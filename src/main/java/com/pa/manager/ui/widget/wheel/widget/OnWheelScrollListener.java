/*
 * notifyScrollStart and notifyScrollEnd call these, in the order the listeners were added.
 */
package com.pa.manager.ui.widget.wheel.widget;

/**
 * Told when a wheel starts turning and when it has come to rest on an item.
 */
public interface OnWheelScrollListener {

    void onScrollingStarted(WheelView wheel);

    /** The wheel's current item is the one it settled on. */
    void onScrollingFinished(WheelView wheel);
}
