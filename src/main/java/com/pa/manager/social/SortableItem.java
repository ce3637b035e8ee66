/*
 * A named item with a time, a description, a list of items and an enabled flag that defaults to
 * true. Items sort by name through Comparable.
 */
package com.pa.manager.social;

import android.text.format.Time;

import java.util.List;

public class SortableItem implements Cloneable, Comparable {
	private String name;

	private Time time;
	private String description;
	private List items;
	private boolean enabled = true;

	/**
	 * Uses String.compareTo, so the ordering is lexicographic and case-sensitive.
	 */
	public int compareNames(SortableItem r) {
		return this.name.compareTo(r.name);
	}

	public String getName() {
		return this.name;
	}

	public void setTime(Time t) {
		this.time = t;
	}

	public void setName(String s) {
		this.name = s;
	}

	public void setItems(List items2) {
		this.items = items2;
	}

	public void setEnabled(boolean b) {
		this.enabled = b;
	}

	public String getDescription() {
		return this.description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public List getItems() {
		return this.items;
	}

	@Override
	public int compareTo(Object another) {
		return compareNames((SortableItem) another);
	}

	public Time getTime() {
		return this.time;
	}

	public boolean isEnabled() {
		return this.enabled;
	}

}
