/*
 * Click handler for a to-do's status icon. It flips the event's status, writes it through
 * EventCache, swaps the icon to match, then lets AlarmRepository update the alarms for the new
 * state.
 */
package com.pa.manager.social;

import android.view.View;

import com.pa.manager.R;

/**
 * Toggles a to-do between finished and unfinished, then saves it and updates its alarms.
 */
class TodoStatusClickListener implements View.OnClickListener {

    final TodoListAdapter adapter;
    final EventModel todo;
    final TodoListViewHolder holder;

    TodoStatusClickListener(final TodoListAdapter adapter, EventModel todo, TodoListViewHolder holder) {
        this.adapter = adapter;
        this.todo = todo;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        // Status "y" means finished and "n" means unfinished.
        todo.status = todo.isFinished() ? "n" : "y";
        // The icon and the alarm update below both read the status already flipped above.
        EventCache.updateEvent(todo);
        holder.statusView.setBackgroundResource(todo.isFinished() ? R.drawable.btn_list_done
                : R.drawable.btn_list_todo);
        AlarmRepository.updateAlarms(todo);
    }
}
