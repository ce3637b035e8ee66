/*
 * Sends every touch event on the attached view to the list's gesture detector and returns whether
 * the detector handled it.
 */
package com.pa.manager.ui.widget;

import android.view.MotionEvent;
import android.view.View;

class HorizontalListTouchListener implements View.OnTouchListener {
	
	final HorizontalListView listView;
	
	HorizontalListTouchListener(HorizontalListView listView) {
		this.listView = listView;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		return listView.gestureDetector.onTouchEvent(event);
	}
}
