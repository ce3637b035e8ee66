/*
 * Runs after setLoading(true), so further pulls wait until setLoading(false).
 */
package com.pa.manager.ui.widget;

/**
 * Called when the content of a SwipeRefreshLayout is pulled up past its end, to load more.
 */
public interface OnLoadListener {
	void onLoad();
}
