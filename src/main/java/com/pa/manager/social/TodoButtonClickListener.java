/*
 * Click handler shared by a to-do row's action buttons, dispatching on the clicked view's id. It
 * looks up the row's event in the adapter's items at click time. It then either finishes the event
 * and tells the adapter's listener, opens the holder's date picker, opens AddTodoActivity for
 * details, or asks for confirmation before deleting. The holder's position field is rewritten on
 * every click.
 */
package com.pa.manager.social;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.pa.manager.ui.AddTodoActivity;

/**
 * Handles the four row action buttons; the event is looked up by the row's adapter position at
 * click time.
 */
class TodoButtonClickListener implements View.OnClickListener{
	final TodoViewHolder holder;

	TodoButtonClickListener(TodoViewHolder holder) {
		this.holder = holder;
	}

	@Override
	public void onClick(View view) {
		// Rows shift without being bound again, so the position is taken at click time.
		holder.position = holder.getAdapterPosition();
		// A negative position means the row is no longer bound to an item, for example during
		// removal, so the click is dropped.
		if (holder.position < 0) return;
		// The item at position must be a TaskItem or the cast throws.
		EventModel event = ((TaskItem)holder.adapter.items.get(holder.position)).getEvent();
		if(event != null) {
			switch(view.getId()) {
			case R.id.image_save:
				// The event is finished in the cache first; only then, and only when a listener is
				// set, is an "update" action sent with the row position in a Bundle.
				EventCache.finishEvent(event);
				if(holder.adapter.listener != null) {
					Bundle b = new Bundle();
					b.putInt("Position", holder.position);
					holder.adapter.listener.onItemAction("update", b);
					break;
				}
				break;
			case R.id.image_shedule: //排期
				holder.showDatePicker(event);
				break;
			case R.id.image_details: //详细待办
				// Extras go out as text: the event id and the row position are appended to "" to
				// become strings, while isShowRecovery is a boolean.
				Intent intent = new Intent(holder.adapter.context, AddTodoActivity.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.putExtra("id", event.id + "");
				// Repeating the same key just overwrites the first extra.
				intent.putExtra("id", event.id + "");
				intent.putExtra("isShowRecovery", true);
				intent.putExtra("position", holder.position + "");
				holder.adapter.context.startActivity(intent);
				break;
			case R.id.image_delete: //删除
				// Deletion happens only when the confirm dialog reports a button, handled in
				// DeleteConfirmListener.
				DialogInterface.OnClickListener ccL = new DeleteConfirmListener(this,event);
				UiUtils.showConfirmDialog(holder.adapter.context, "确认要删除么？", ccL);
				break;
			}
		}
	}

}
