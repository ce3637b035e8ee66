/*
 * Receives caption changes from the banner widget, logs each one and shows it in the holder's
 * header caption view, which only banner-type holders have.
 */
package com.pa.manager.social;

import com.pa.manager.ui.widget.CommentListener;

class BannerCommentListener implements CommentListener {
    final FoundRecyclerAdapter adapter;
    final FoundViewHolder holder;

    BannerCommentListener(FoundViewHolder holder, FoundRecyclerAdapter adapter) {
        this.holder = holder;
        this.adapter = adapter;
    }

    @Override
    public void onTitleChanged(String comment) {
        AppLog.logInfo("=============" + comment);
        holder.headerCommentView.setText(comment);
    }
}
