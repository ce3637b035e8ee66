/*
 * Forwards each checkbox state change to the adapter's ItemActionListener with the row's current
 * adapter position. Nothing happens when no listener is set.
 */
package com.pa.manager.social;

import android.widget.CompoundButton;

class ContactCheckedListener implements android.widget.CompoundButton.OnCheckedChangeListener {
    final ContactRecyclerAdapter adapter;
    final ContactViewHolder holder;

    ContactCheckedListener(ContactViewHolder holder, ContactRecyclerAdapter adapter) {
        this.holder = holder;
        this.adapter = adapter;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
        // This also fires when code calls setChecked, during binding or a row tap, as long as the
        // state actually changes.
        if (this.holder.adapter.listener != null) {
            this.holder.adapter.listener.onItemChecked(this.holder.getAdapterPosition(), b);
        }
    }
};
