/*
 * WheelView asks only for indices from 0 to getItemsCount() - 1 and passes back only views this
 * adapter returned; the observer pair matches DataSetObservable, so its subclasses meet it by
 * inheritance.
 */
package com.pa.manager.ui.widget.wheel.widget;

import android.database.DataSetObserver;
import android.view.View;

/**
 * The items a WheelView shows, one view per row.
 */
public interface WheelViewAdapter {

    int getItemsCount();

    /**
     * The row view of the item at index. oldView is a row this adapter made before and may be
     * reused, or null.
     */
    View getItemView(int index, View oldView);

    /** The wheel listens here to redraw when the items change. */
    void registerObserver(DataSetObserver observer);

    void unregisterObserver(DataSetObserver observer);
}
