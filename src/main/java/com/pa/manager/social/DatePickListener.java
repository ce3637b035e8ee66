package com.pa.manager.social;

import android.view.View;

import com.pa.manager.ui.widget.OnWheelSelectListener;

/**
 * Stores the picked duration as last_time first, because the "now" case derives end_time from it.
 */
class DatePickListener implements OnWheelSelectListener {
	final TodoViewHolder holder;
	final EventModel todo;

	DatePickListener(TodoViewHolder holder, EventModel todo) {
		this.holder = holder;
		this.todo = todo;
	}

	@Override
	public void onItemClick(View v, int value) {
		todo.last_time = DurationFormatter.getMinutes(value);
		holder.applyQuickDate(v, todo);
	}
}
