package com.pa.manager.swipemenulistview;

/**
 * Fills the swipe menu of a row; called once for each row view created.
 */
public interface SwipeMenuCreator {

	void create(SwipeMenu menu, int viewType);
}
