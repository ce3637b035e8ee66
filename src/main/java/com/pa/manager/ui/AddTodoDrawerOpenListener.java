package com.pa.manager.ui;

import android.view.View;
import android.widget.SlidingDrawer;

class AddTodoDrawerOpenListener implements SlidingDrawer.OnDrawerOpenListener {
	final AddTodoActivity activity;

	AddTodoDrawerOpenListener(AddTodoActivity addtodoactivity) {
		activity = addtodoactivity;
	}

	@Override
	public void onDrawerOpened() {
		// Undoes the GONE set by the close listener.
		activity.slidingDrawer.setVisibility(View.VISIBLE);
	}
}
