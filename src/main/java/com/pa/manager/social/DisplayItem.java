/*
 * Holds the title, subtitle and selected flag of one display item. Title and subtitle start as
 * empty strings rather than null, and selection starts off.
 */
package com.pa.manager.social;

public class DisplayItem {

	private String title = "";
	private String subtitle = "";
	private boolean selected = false;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}

	public void setSubtitle(String subtitle) {
		this.subtitle = subtitle;
	}

	public boolean isSelected() {
		return selected;
	}

	public String getSubtitle() {
		return this.subtitle;
	}

}
