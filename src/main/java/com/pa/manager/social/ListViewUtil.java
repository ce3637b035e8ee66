/*
 * Measures every row the adapter produces and fixes the ListView's height to their total, so the
 * list no longer scrolls by itself and its parent scrolls it instead.
 */
package com.pa.manager.social;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * Sizes a list placed inside another scrolling list so that all its rows show.
 */
public final class ListViewUtil {

    private ListViewUtil() {
    }

    /** Sets the list's height to the sum of its rows measured at the given width. */
    public static void fitHeight(ListView listView, int width) {
        ListAdapter adapter = listView.getAdapter();
        int widthSpec = View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.AT_MOST);
        int height = 0;
        for (int i = 0; i < adapter.getCount(); i++) {
            // Each row is built fresh, with no recycled view, and measured with unlimited height,
            // so it reports its full natural height.
            View row = adapter.getView(i, null, listView);
            row.measure(widthSpec, View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            height += row.getMeasuredHeight();
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // Dividers sit only between rows: 3 rows of 40 px with a 2 px divider give 120 + 2 * 2 =
        // 124.
        params.height = height + listView.getDividerHeight() * Math.max(0, adapter.getCount() - 1);
        listView.setLayoutParams(params);
    }
}
