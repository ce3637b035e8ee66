/*
 * The tapped index is always a real item; taps beside the items are dropped.
 */
package com.pa.manager.ui.widget.wheel.widget;

/**
 * Told when a row of a wheel is tapped without turning it; itemIndex is the tapped row's item.
 */
public interface OnWheelClickedListener {

    void onItemClicked(WheelView wheel, int itemIndex);
}
