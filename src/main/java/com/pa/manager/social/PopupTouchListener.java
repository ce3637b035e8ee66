/*
 * Touch handler on the popup's root view that compares each touch's y position with the top edge
 * of the button panel.
 */
package com.pa.manager.social;

import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

/**
 * Closes the popup on touch-up above the button panel; every touch is consumed.
 */
class PopupTouchListener implements android.view.View.OnTouchListener {
	final InvitationListFragment owner;
	final LinearLayout layout;

	PopupTouchListener(InvitationListFragment owner, LinearLayout layout) {
		this.owner = owner;
		this.layout = layout;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		int height = layout.getTop();
		int y = (int) event.getY();
		// E.g. with the panel top at 900, a touch lifting at y 850 closes the popup, and one
		// lifting at 950 does not.
		if (event.getAction() == MotionEvent.ACTION_UP && y < height) {
			owner.popupWindow.dismiss();
		}
		return true;
	}

}
