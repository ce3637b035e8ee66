/*
 * Forwards a long click on a reminder type row to the adapter's ItemClickListener along with the
 * holder's position. It returns false when no listener is set, so the event is not consumed.
 */
package com.pa.manager.social;

import android.view.View;

class ReminderItemLongClickListener implements  View.OnLongClickListener {

    final ReminderTypeViewHolder holder ;
    final ReminderTypeAdapter adapter ;

    ReminderItemLongClickListener(final ReminderTypeViewHolder holder , final ReminderTypeAdapter adapter){
        this.holder = holder ;
        this.adapter = adapter ;
    }
    @Override
    public boolean onLongClick(View view) {
        return  (holder.adapter.listener != null ? holder.adapter.listener.onItemLongClick(holder.getPosition(),view): false );
    }
}
