/*
 * Wraps the list's requestLayout in a Runnable so it can be posted to run later.
 */
package com.pa.manager.ui.widget;

class LayoutRequestRunnable implements Runnable {
	
	final HorizontalListView listView;
	
	LayoutRequestRunnable(HorizontalListView listView) {
		this.listView = listView;
	}

	public void run() {
		listView.requestLayout();
	}

}
