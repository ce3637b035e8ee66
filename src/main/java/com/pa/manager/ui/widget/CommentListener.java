/*
 * Callback that receives the banner's title text for the selected page.
 */
package com.pa.manager.ui.widget;

public interface CommentListener {
	public void onTitleChanged(String text);
}
