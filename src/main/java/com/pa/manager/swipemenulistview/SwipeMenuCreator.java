/*
 * Callback the app implements to add SwipeMenuItems to a fresh, empty SwipeMenu for each new row
 * layout.
 */
package com.pa.manager.swipemenulistview;

/**
 * Fills the menu that a swipe uncovers behind a row. Called once for each row view the list
 * makes, with the adapter's view type of that row.
 */
public interface SwipeMenuCreator {
    void create(SwipeMenu menu, int viewType);
}
