package com.pa.manager.social;

import android.view.View;

/**
 * Forwards row taps to the adapter listener using the holder's current adapter position.
 */
class TodoClickListener implements View.OnClickListener {
	final TodoViewHolder holder;
	final TodoAdapter adapter;

	TodoClickListener(TodoViewHolder holder, TodoAdapter adapter) {
		this.holder = holder;
		this.adapter = adapter;
	}

	@Override
	public void onClick(View v) {
		if (holder.adapter.listener != null)
			holder.adapter.listener.onItemToggle(holder.getPosition());
	}
}
