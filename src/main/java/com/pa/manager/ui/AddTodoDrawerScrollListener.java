/*
 * Writes an info log line through AppLog as each drag of the drawer starts and ends; it leaves the
 * drawer's visibility untouched.
 */
package com.pa.manager.ui;

import android.widget.SlidingDrawer;

import com.pa.manager.social.AppLog;

class AddTodoDrawerScrollListener implements SlidingDrawer.OnDrawerScrollListener {
	final AddTodoActivity activity;

	AddTodoDrawerScrollListener(AddTodoActivity addtodoactivity) {
		activity = addtodoactivity;
	}

	@Override
	public void onScrollEnded() {
		AppLog.logInfo("结束拖动");
	}

	@Override
	public void onScrollStarted() {
		AppLog.logInfo("开始拖动");
	}
}
