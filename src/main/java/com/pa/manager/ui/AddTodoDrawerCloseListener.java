package com.pa.manager.ui;

import android.view.View;
import android.widget.SlidingDrawer;

class AddTodoDrawerCloseListener implements SlidingDrawer.OnDrawerCloseListener {
	final AddTodoActivity activity;

	AddTodoDrawerCloseListener(AddTodoActivity addtodoactivity) {
		activity = addtodoactivity;
	}

	@Override
	public void onDrawerClosed() {
		// GONE also frees the drawer's layout space, unlike INVISIBLE.
		activity.slidingDrawer.setVisibility(View.GONE);
	}
}
