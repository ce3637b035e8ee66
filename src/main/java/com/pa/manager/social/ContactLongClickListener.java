/*
 * Passes a long press to the adapter's ItemActionListener with the row position and returns its
 * answer. With no listener it returns false, so the press is not consumed.
 */
package com.pa.manager.social;

import android.view.View;

class ContactLongClickListener implements View.OnLongClickListener {
    final ContactRecyclerAdapter adapter;
    final ContactViewHolder holder;

    ContactLongClickListener(ContactViewHolder holder, ContactRecyclerAdapter adapter) {
        this.holder = holder;
        this.adapter = adapter;
    }

    @Override
    public boolean onLongClick(View view) {
        return this.holder.adapter.listener != null ? this.holder.adapter.listener.onItemLongClick(this.holder.getAdapterPosition(), view) : false;
    }
};
