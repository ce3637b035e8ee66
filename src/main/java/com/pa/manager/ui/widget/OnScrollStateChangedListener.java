/*
 * Callback that receives a ScrollState value: idle, touch scroll or fling.
 */
package com.pa.manager.ui.widget;

public interface OnScrollStateChangedListener {
	void onScrollStateChanged(ScrollState scrollState);
}
