package com.pa.manager.social;

import android.content.DialogInterface;
import android.os.Bundle;

/**
 * Button -2 is the negative dialog button; here it performs the delete, while -1 only dismisses.
 */
class DeleteConfirmListener implements
		android.content.DialogInterface.OnClickListener {
	final EventModel todo;
	final TodoButtonClickListener actionListener;

	DeleteConfirmListener(TodoButtonClickListener actionListener,
			EventModel todo) {
		this.actionListener = actionListener;
		this.todo = todo;
	}

	public void onClick(DialogInterface dialog, int which) {
		switch (which) {
		case -1:
			dialog.dismiss();
			break;
		case -2:
			((EventModel) todo).status = "d";
			((EventModel) todo).isFinished();
			EventCache.deleteEvent(todo);
			AlarmRepository.deleteAlarms(todo);
			if (actionListener.holder.adapter.listener != null) {
				Bundle b = new Bundle();
				b.putInt("Position", actionListener.holder.position);
				actionListener.holder.adapter.listener.onItemAction("remove", b);
			}
			dialog.dismiss();
			break;

		}
	}

}
