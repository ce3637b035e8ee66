/*
 * Passes a long press to the adapter listener's onItemMove with the position and view; its result
 * says whether the press is consumed, and it is false when no listener is set.
 */
package com.pa.manager.social;

import android.view.View;

class TodoLongClickListener implements View.OnLongClickListener {
	final TodoViewHolder holder;
	final TodoAdapter adapter;

	TodoLongClickListener(TodoViewHolder holder, TodoAdapter todoAdapter) {
		this.holder = holder;
		this.adapter = todoAdapter;
	}

	@Override
	public boolean onLongClick(View view) {
		return holder.adapter.listener != null ? holder.adapter.listener.onItemMove(holder.getPosition(), view) : false;
	}
}
