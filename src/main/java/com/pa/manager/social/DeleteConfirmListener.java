package com.pa.manager.social;

import android.content.DialogInterface;
import android.os.Bundle;

/**
 * The negative dialog button performs the delete here, while the positive one only dismisses.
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
		case DialogInterface.BUTTON_POSITIVE:
			dialog.dismiss();
			break;
		case DialogInterface.BUTTON_NEGATIVE:
			todo.status = "d";
			todo.isFinished();
			EventCache.deleteEvent(todo);
			AlarmRepository.deleteAlarms(todo);
			// Without a listener the data is still deleted, but no "remove" action carrying the
			// row position is sent.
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
