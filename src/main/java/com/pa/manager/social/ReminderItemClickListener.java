/*
 * Forwards a click to holder.adapter's listener, passing the holder's current position and its
 * zdyText view. Does nothing when no listener is set.
 */
package com.pa.manager.social;

import android.view.View;

class ReminderItemClickListener implements View.OnClickListener {

    final ReminderTypeViewHolder holder ;
    final ReminderTypeAdapter adapter ;

    ReminderItemClickListener(final ReminderTypeViewHolder holder , final ReminderTypeAdapter adapter){
        this.holder = holder ;
        this.adapter = adapter ;
    }
    @Override
    public void onClick(View view) {
        if (holder.adapter.listener != null) holder.adapter.listener.onItemClick(holder.getPosition(),holder.zdyText);
    }
}
