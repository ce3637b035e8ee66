/*
 * Plain holder of one row's views plus the adapter that owns the row; the view fields start null
 * and stay so until assigned.
 */
package com.pa.manager.social;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Caches the row views of one to-do item of TodoListAdapter so recycled rows skip the
 * findViewById lookups.
 */
class TodoListViewHolder {

    final TodoListAdapter adapter;
    ImageView statusView = null;
    TextView timeView = null;
    TextView titleView = null;
    LinearLayout descriptionLayout = null;
    ImageView importantView = null;

    TodoListViewHolder(final TodoListAdapter adapter) {
        this.adapter = adapter;
    }

}
