/*
 * Binds a discovery feed to a RecyclerView, with an optional banner row on top. The view type from
 * getItemViewType picks the layout in createItemViewHolder, the fields FoundViewHolder looks up
 * and the branch bindItem takes. Banner data is split into three parallel lists of photos,
 * headlines and detail URLs, so that banner callbacks can look entries up by slide index. Taps and
 * long presses on regular rows reach the listener field through FoundClickListener and
 * FoundLongClickListener.
 */
package com.pa.manager.social;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pa.manager.R;

import java.util.List;

/**
 * Feed adapter. When showHeader is set, item 0 is a List of DiscoveryItem for the banner, and
 * the other items are DiscoveryItem.
 */
public class FoundRecyclerAdapter extends android.support.v7.widget.RecyclerView.Adapter {

    /**
     * getItemCount counts the banner list at index 0 as one row.
     */
    private List items;
    final Context context;
    private boolean showHeader;
    FoundItemListener listener;
    private boolean enabled = true;

    public FoundRecyclerAdapter(List items, Context context) {
        this.items = items;
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    // view type 0 is the banner header, 1 a regular item
    @Override
    public int getItemViewType(int position) {
        // Example: with showHeader true, position 0 gives 0 and position 3 gives 1. With
        // showHeader false, every position gives 1.
        return position == 0 && showHeader ? 0 : 1;
    }

    @Override
    public android.support.v7.widget.RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(android.support.v7.widget.RecyclerView.ViewHolder holder, int position) {
        bindItem((FoundViewHolder) holder, position);
    }

    public void bindItem(FoundViewHolder holder, int position) {
        AppLog.logInfo(position + "");
        DiscoveryItem item;
        switch (getItemViewType(position)) {
            case 1:
                // Items at position 0 that are not DiscoveryItem are skipped silently. This
                // protects against binding the banner list as a regular row when showHeader is
                // false.
                if (items == null || items.size() <= 0 || !(items.get(position) instanceof DiscoveryItem))
                    return;

                item = (DiscoveryItem) items.get(position);
                if (item != null) {
                    String avatar = item.getPhoto();
                    AppLog.logInfo("size=" + items.size() + "imag_found uri=" + avatar + "title=" + item.getTitle());
                    holder.loadImage(avatar);  //照片
                    holder.setCommentText(item.getTitle()); //设置文字显示
                    // bindDate parses this date string and fills the weekday, day and month views.
                    holder.bindDate(item.getDisDate());
                    holder.setCommentTitle(item.getHeadline());
                }
                break;
            case 0:
                // The banner entry must be a List of DiscoveryItem. A null or empty list returns
                // early and leaves the banner as it was last bound.
                List slideshow = (List) items.get(0);
                if (slideshow == null || slideshow.size() <= 0)
                    return;

                List<String> imgUrls = com.google.common.collect.Lists.newArrayList();
                List<String> comments = com.google.common.collect.Lists.newArrayList();
                List<String> detailUrls = com.google.common.collect.Lists.newArrayList();

                // A single pass keeps the three lists aligned, with index i in each belonging to
                // the same slide. Example: slides s0 and s1 give imgUrls [s0 photo, s1 photo] and
                // detailUrls [s0 url, s1 url], so a tap on slide 1 opens the s1 url.
                for (Object obj : slideshow) {
                    DiscoveryItem dis = (DiscoveryItem) obj;
                    imgUrls.add(dis.getPhoto());
                    comments.add(dis.getHeadline());
                    detailUrls.add(dis.getUrl());
                }

                holder.setBannerComments(comments);
                holder.setBannerImages(imgUrls);
                // The URL list is stored on the holder rather than on the banner, because
                // BannerImageListener reads it from the holder.
                holder.setImageUrls(detailUrls);
                break;
            default:

        }
    }

    public void setListener(FoundItemListener listener) {
        this.listener = listener;
    }

    /**
     * This only stores the flag; rows already laid out keep their view type until the adapter is
     * notified of a change.
     */
    public void setShowHeader(boolean showHeader) {
        this.showHeader = showHeader;
    }

    public FoundViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        int layoutId = 0;
        // Type 2 maps to a one-line platform layout that FoundViewHolder handles, though
        // getItemViewType here returns only 0 or 1.
        switch (viewType) {
            case 1:
                layoutId = R.layout.found_default_recycler_items;
                break;
            case 0:
                layoutId = R.layout.found_heard_recycler_items;
                break;
            case 2:
                layoutId = android.R.layout.simple_expandable_list_item_1;
                break;
        }
        View root = LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false);
        // The view type is passed on so the holder looks up the views that match this layout.
        return new FoundViewHolder(this, root, viewType);
    }
}
