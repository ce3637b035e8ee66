/*
 * Opens the detail page for a tapped banner slide: the tap position indexes the holder's imageUrls
 * list, and the URL found there opens in WebActivity.
 */
package com.pa.manager.social;

import android.app.Activity;
import android.view.View;

import com.pa.manager.ui.WebActivity;
import com.pa.manager.ui.widget.ImageViewListener;

class BannerImageListener implements ImageViewListener {
    final FoundRecyclerAdapter adapter;
    final FoundViewHolder holder;

    BannerImageListener(FoundViewHolder holder, FoundRecyclerAdapter adapter) {
        this.holder = holder;
        this.adapter = adapter;
    }

    @Override
    public void onItemClick(View view, int position) {
        // The position must be within imageUrls; it lines up with the slide images because
        // FoundRecyclerAdapter builds both lists in one loop.
        String url = (String) holder.imageUrls.get(position);
        WebActivity.openUrlWithTitle((Activity) holder.adapter.context, url, "发现详情");
    }
}
