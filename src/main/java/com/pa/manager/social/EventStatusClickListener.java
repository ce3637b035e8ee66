/*
 * Click handler for an event row's status icon. It flips the EventModel's status, shows the
 * matching icon, saves the model through EventCache.updateEvent, and then has AlarmRepository
 * update the event's alarms. The model and row holder are fixed at construction, so a recycled row
 * needs a new listener for its new event, or the click would change the old one.
 */
package com.pa.manager.social;

import android.view.View;

import com.pa.manager.R;

/**
 * Toggles an event between finished and unfinished, then saves it and updates its alarms.
 */
class EventStatusClickListener implements View.OnClickListener{

    /**
     * The model is changed in place, so anything else holding this EventModel sees the new status
     * too.
     */
    final EventModel todo ;
    final EventListViewHolder holder;
    final EventListAdapter adapter ;


    EventStatusClickListener(final EventListAdapter adapter , EventModel todo, EventListViewHolder holder) {
        this.adapter = adapter ;
        this.todo = todo;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        // Status "y" means finished and "n" means unfinished; the icon changes at once, before
        // saving.
        if (todo.isFinished()) {
            todo.status = "n";
            holder.statusImage.setBackgroundResource(R.drawable.btn_list_todo);
        } else {
            todo.status = "y";
            holder.statusImage.setBackgroundResource(R.drawable.btn_list_done);
        }
        EventCache.updateEvent(todo);
        // The icon is set again from the status after the update, so it shows the state the model
        // holds at that point.
        if (todo.isFinished()) {
            holder.statusImage.setBackgroundResource(R.drawable.btn_list_done);
        } else {
            holder.statusImage.setBackgroundResource(R.drawable.btn_list_todo);
        }
        // Alarms are updated after the status change so they follow the new finished state.
        AlarmRepository.updateAlarms(todo);
    }
}
