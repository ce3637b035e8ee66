package com.pa.manager.ui.widget.wheel.widget;

import android.database.DataSetObserver;

/**
 * Wheel data observer
 */
class WheelDataObserver extends DataSetObserver {
	
	private final WheelView wheelView;
	
	WheelDataObserver(WheelView wheelView) {
		this.wheelView = wheelView;
	}

    /**
     * Refreshes the wheel items when the data set has changed.
     */
    @Override
    public void onChanged() {
        // Both notifications refresh the items; only invalidation passes true.
        wheelView.refreshItems(false);
    }

    /**
     * Refreshes the wheel items when the data set has become invalid.
     */
    @Override
    public void onInvalidated() {
        wheelView.refreshItems(true);
    }
}
