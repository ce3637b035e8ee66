/*
 * Reacts to adapter notices for HorizontalListView. A change marks the data as changed, and an
 * invalidation resets the layout instead. Both clear dataRequested and reset the touch state, then
 * redraw and re-lay out.
 */
package com.pa.manager.ui.widget;

import android.database.DataSetObserver;

class HorizontalListDataObserver extends DataSetObserver {
	
	final HorizontalListView listView;
	
	HorizontalListDataObserver(HorizontalListView listView) {
		this.listView = listView;
	}

	@Override
	public void onChanged() {
		listView.dataChanged = true;
		listView.dataRequested = false;
		listView.resetTouchState();
		listView.invalidate();
		listView.requestLayout();
	}

	@Override
	public void onInvalidated() {
		listView.dataRequested = false;
		listView.resetTouchState();
		listView.resetLayout();
		listView.invalidate();
		listView.requestLayout();
	}

}
