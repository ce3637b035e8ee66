/*
 * Callback for a click on a banner image, given the view and its position.
 */
package com.pa.manager.ui.widget;

import android.view.View;

public interface ImageViewListener {
	public void onItemClick(View v, int pos);
}
