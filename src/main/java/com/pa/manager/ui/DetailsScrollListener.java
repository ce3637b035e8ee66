/*
 * Scroll listener for the details list whose two callbacks are both empty, so attaching it changes
 * nothing about how scrolling behaves.
 */
package com.pa.manager.ui;

import android.widget.AbsListView;

class DetailsScrollListener implements AbsListView.OnScrollListener {
    final DetailsActivity activity;

    DetailsScrollListener(DetailsActivity paramDetailsActivity) {
        this.activity = paramDetailsActivity;
    }

    @Override
    public void onScroll(AbsListView paramAbsListView, int paramInt1, int paramInt2, int paramInt3) {
    }

    @Override
    public void onScrollStateChanged(AbsListView paramAbsListView, int paramInt) {
    }
}
