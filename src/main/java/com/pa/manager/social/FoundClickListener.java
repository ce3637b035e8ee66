/*
 * Reports a tap on a regular feed row to the adapter's FoundItemListener with the row's current
 * adapter position. Nothing happens when no listener is set.
 */
package com.pa.manager.social;

import android.view.View;

class FoundClickListener implements View.OnClickListener {
    final FoundRecyclerAdapter adapter;
    final FoundViewHolder holder;

    FoundClickListener(FoundViewHolder holder, FoundRecyclerAdapter adapter) {
        this.holder = holder;
        this.adapter = adapter;
    }

    @Override
    public void onClick(View view) {
        if (holder.adapter.listener != null) {
            holder.adapter.listener.onItemClick(holder.getAdapterPosition());
        }
    }
}
