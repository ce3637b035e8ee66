/*
 * setMode turns pull-down refresh on or off from this, and canLoad reads it before any pull-up
 * load.
 */
package com.pa.manager.ui.widget;

/**
 * Which pull gestures a SwipeRefreshLayout answers: pull down at the start to refresh, pull up at
 * the end to load more, both, or neither.
 */
public enum Mode {
	PULL_FROM_START,
	PULL_FROM_END,
	BOTH,
	DISABLED;
}
