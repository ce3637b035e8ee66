/*
 * Adapter wrapper installed by SwipeMenuListView.setAdapter. Each row the wrapped adapter returns
 * is put inside a SwipeMenuLayout, whose menu comes from the list's creator for that row's view
 * type. Counts, ids, view types and observer registration are all forwarded, so data changes
 * reported by the wrapped adapter reach the list unchanged.
 */
package com.pa.manager.swipemenulistview;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;

/**
 * Hands the list the rows of the caller's adapter, each inside a SwipeMenuLayout; every other
 * answer is the caller's adapter's own.
 */
class SwipeMenuAdapter implements ListAdapter {
    private final SwipeMenuListView list;
    private final ListAdapter rows;

    SwipeMenuAdapter(SwipeMenuListView list, ListAdapter rows) {
        this.list = list;
        this.rows = rows;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SwipeMenuLayout row = (SwipeMenuLayout) convertView;
        // The wrapped adapter gets back its own recycled view, not the SwipeMenuLayout around it.
        View content = rows.getView(position, row == null ? null : row.content, parent);
        // A row is made anew when the caller's adapter made a new view instead of reusing the old.
        if (row == null || content != row.content) {
            SwipeMenu menu = new SwipeMenu();
            // menuCreator is called without a null check, so it must be set before the list builds
            // any rows.
            list.menuCreator.create(menu, rows.getItemViewType(position));
            row = new SwipeMenuLayout(list, content, menu);
        }
        // The position is refreshed on every bind, so menu clicks and swipe callbacks report the
        // item the row shows now.
        row.position = position;
        // A recycled row may have been left open, so it is closed before it shows new data.
        row.slideTo(0);
        return row;
    }

    @Override
    public int getCount() {
        return rows.getCount();
    }

    @Override
    public Object getItem(int position) {
        return rows.getItem(position);
    }

    @Override
    public long getItemId(int position) {
        return rows.getItemId(position);
    }

    @Override
    public boolean hasStableIds() {
        return rows.hasStableIds();
    }

    @Override
    public int getItemViewType(int position) {
        return rows.getItemViewType(position);
    }

    @Override
    public int getViewTypeCount() {
        // Forwarding the view types unchanged keeps recycling within one type, so a recycled
        // layout's menu still matches its row's type.
        return rows.getViewTypeCount();
    }

    @Override
    public boolean isEmpty() {
        return rows.isEmpty();
    }

    @Override
    public boolean areAllItemsEnabled() {
        return rows.areAllItemsEnabled();
    }

    @Override
    public boolean isEnabled(int position) {
        return rows.isEnabled(position);
    }

    @Override
    public void registerDataSetObserver(DataSetObserver observer) {
        rows.registerDataSetObserver(observer);
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
        rows.unregisterDataSetObserver(observer);
    }
}
