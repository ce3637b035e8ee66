/*
 * Values are item indices; when setViewAdapter resets the wheel to item 0, no listener is told.
 */
package com.pa.manager.ui.widget.wheel.widget;

/**
 * Told each time a wheel's current item becomes another one, by a call or while it turns.
 */
public interface OnWheelChangedListener {

    void onChanged(WheelView wheel, int oldValue, int newValue);
}
