/*
 * Ordered list of the buttons for one row, filled by a SwipeMenuCreator through addMenuItem and
 * read by SwipeMenuLayout when it builds its button strip.
 */
package com.pa.manager.swipemenulistview;

import java.util.ArrayList;
import java.util.List;

/**
 * The buttons behind one row, left to right; a button's index here is the index handed to
 * SwipeMenuListView.OnMenuItemClickListener.
 */
public class SwipeMenu {
    final List<SwipeMenuItem> items = new ArrayList<SwipeMenuItem>();

    public void addMenuItem(SwipeMenuItem item) {
        items.add(item);
    }
}
