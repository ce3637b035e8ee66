/*
 * Callback from WheelDialog with the clicked view and the wheel's selected index.
 */
package com.pa.manager.ui.widget;

import android.view.View;

public interface OnWheelSelectListener {
	void onItemClick(View v, int pos);
}
