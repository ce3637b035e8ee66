package com.pa.manager.social;

import android.view.View;

/**
 * Forwards row clicks to the adapter's listener at click time, so a listener set later still gets
 * clicks.
 */
class ReminderItemClickListener implements View.OnClickListener
{
    final ReminderViewHolder holder;

    final ReminderTypeAdapter adapter;

    ReminderItemClickListener(ReminderViewHolder holder,
            ReminderTypeAdapter adapter)
    {
        this.holder = holder;
        this.adapter = adapter;
    }

    @Override
    public void onClick(View view)
    {
        // Always passes customText, which is null for rows of type 0.
        if (holder.adapter.listener != null)
            holder.adapter.listener.onItemClick(holder.getAdapterPosition(), holder.customText);
    }
}
