/*
 * Click handler set on every reminder-type row; it reads the row's adapter position at each click,
 * so the index follows moved rows. getAdapterPosition gives -1 while the row has no position, and
 * that value is passed on as is.
 */
package com.pa.manager.social;

import android.view.View;

/**
 * Forwards row clicks to the adapter's listener at click time, so a listener set later still gets
 * clicks.
 */
class DurationTypeClickListener implements View.OnClickListener
{
    final DurationTypeViewHolder holder;

    final DurationTypeAdapter adapter;

    DurationTypeClickListener(DurationTypeViewHolder holder,
            DurationTypeAdapter adapter)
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
