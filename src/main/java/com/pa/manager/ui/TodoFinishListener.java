/*
 * Dialog button handler that does nothing if built with cancelled set. Otherwise it finishes the
 * owning AddTodoActivity and rebuilds alarms when syncSchedule is set. For flexibility 2 items it
 * also sends a new-item action carrying the item id and calls
 * NotificationState.markTodoRemindedToday().
 */
package com.pa.manager.ui;

import android.content.DialogInterface;

import com.pa.manager.application.NotificationState;
import com.pa.manager.application.Notifier;
import com.pa.manager.social.AlarmRepository;

class TodoFinishListener implements DialogInterface.OnClickListener {

    final AddTodoActivity activity;
    final boolean cancelled;
    final boolean syncSchedule;

    TodoFinishListener(AddTodoActivity owner, boolean cancelled, boolean sync) {
        this.activity = owner;
        this.cancelled = cancelled;
        this.syncSchedule = sync;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (!cancelled) {
            activity.finish();
            if (syncSchedule) {
               AlarmRepository.rebuildAlarms();
            }
            if (activity.todoItem.flexibility == 2) {
                // The id travels as text, so id 17 becomes the parameter "17".
                Notifier.notifyActionWithParam(" com.pa.manager.social.fragment.new", "" + activity.todoItem.id);
                NotificationState.markTodoRemindedToday();
            }
            activity.finish();
        }
    }
}
