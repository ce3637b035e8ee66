/*
 * Toggles an event between finished and unfinished when its row's finish area is tapped. The row's
 * views are restyled at once through the captured EventViewHolder, the change is stored through
 * EventCache, and the owning fragment's finished counter, counter text, list adapter and alarms
 * are then brought up to date.
 */
package com.pa.manager.social;

import android.graphics.Paint;
import android.view.View;

class TodoCheckListener implements View.OnClickListener{

    final EventModel item;
    final EventViewHolder holder;
    final EventHolder state;
    final MonthEventAdapter adapter;
    
    TodoCheckListener(MonthEventAdapter adapter,EventModel item,EventViewHolder holder,EventHolder state)
    {
        this.adapter = adapter;
        this.item = item;
        this.holder = holder;
        this.state = state;
    }
    
    @Override
    public void onClick(View v) {
        // Either branch hides the action row and flips the holder's flag, so the flag tracks the
        // row being closed; status becomes "n" or "y" to match the new state.
        if (item.isFinished()) {
            holder.finishIcon.setImageResource(R.drawable.finish);
            holder.titleView.setTextColor(adapter.owner.resources.getColor(R.color.black));
            holder.titleView.getPaint().setFlags(0);
            
            holder.todoLayout.setVisibility(View.GONE);

            EventCache.cancelEvent(item);
            state.setFlag(!state.isFlag());
            item.status = "n";
            adapter.owner.finishedCount --;
        } else {
            holder.finishIcon.setImageResource(R.drawable.finished);
            holder.titleView.setTextColor(adapter.owner.resources.getColor(R.color.textcolor_gray));
            holder.titleView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            
            holder.todoLayout.setVisibility(View.GONE);
            
            EventCache.finishEvent(item);
            state.setFlag(!state.isFlag());
            item.status = "y";
            adapter.owner.finishedCount ++;
        }
        // Shows finished over total, e.g. 4 finished of 9 gives "4/9".
        adapter.owner.countText.setText(adapter.owner.finishedCount + "/" + adapter.owner.totalCount);
        adapter.owner.listAdapter.notifyDataSetChanged();
        AlarmRepository.updateAlarms(item);
    }

}
