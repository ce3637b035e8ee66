/*
 * Toggles a row's checkbox when the row is tapped and reports the new state to the adapter's
 * ItemActionListener.
 */
package com.pa.manager.social;

import android.view.View;

class ContactClickListener implements View.OnClickListener {
    final ContactRecyclerAdapter adapter;
    final ContactViewHolder holder;

    ContactClickListener(ContactViewHolder holder, ContactRecyclerAdapter adapter) {
        this.holder = holder;
        this.adapter = adapter;
    }

    @Override
    public void onClick(View view) {
        // Toggling always changes the state, so ContactCheckedListener reports it as well, and a
        // listener receives the same position and state twice.
        holder.checkBox.setChecked(!holder.checkBox.isChecked());
        if (this.holder.adapter.listener != null) {
            this.holder.adapter.listener.onItemChecked(this.holder.getAdapterPosition(), this.holder.checkBox.isChecked());
        }
    }
};
