/*
 * The three scroll states of the horizontal list: idle, following a touch drag, and flinging.
 */
package com.pa.manager.ui.widget;

public enum ScrollState {
	SCROLL_STATE_IDLE,
	SCROLL_STATE_TOUCH_SCROLL,
	SCROLL_STATE_FLING;
}
