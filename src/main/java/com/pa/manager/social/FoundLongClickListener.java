/*
 * Passes a long press on a feed row to the adapter's FoundItemListener and returns its result.
 * With no listener it returns false, so the press is not consumed.
 */
package com.pa.manager.social;

import android.view.View;

class FoundLongClickListener implements View.OnLongClickListener {
    final FoundRecyclerAdapter adapter;
    final FoundViewHolder holder;

    FoundLongClickListener(FoundViewHolder holder, FoundRecyclerAdapter adapter) {
        this.holder = holder;
        this.adapter = adapter;
    }

    @Override
    public boolean onLongClick(View view) {
        return holder.adapter.listener != null ? holder.adapter.listener.onItemLongClick(holder.getAdapterPosition(), view) : false;
    }
}
