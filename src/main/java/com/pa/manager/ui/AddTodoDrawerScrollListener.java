package com.pa.manager.ui;

import android.widget.SlidingDrawer;

import com.pa.manager.social.Logger2;

class AddTodoDrawerScrollListener implements SlidingDrawer.OnDrawerScrollListener {
	final AddTodoActivity activity;

	AddTodoDrawerScrollListener(AddTodoActivity addtodoactivity) {
		activity = addtodoactivity;
	}

	@Override
	public void onScrollEnded() {
		Logger2.logInfo("结束拖动");
	}

	@Override
	public void onScrollStarted() {
		Logger2.logInfo("开始拖动");
	}
}
