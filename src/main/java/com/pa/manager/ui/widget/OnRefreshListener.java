/*
 * Callback invoked when a refresh is triggered, with no arguments.
 */
package com.pa.manager.ui.widget;

public interface OnRefreshListener {
	// 刷新时
	void onRefresh();
}
