/*
 * Callback carrying a single completion notice with no arguments.
 */
package com.pa.manager.ui.widget;

public interface OnCompleteListener {
	void onComplete();
}
