/*
 * Dialog button handler that acts only if built without cancelled set, whichever button was
 * pressed. It switches the owning AddTodoActivity to view mode and rebuilds alarms if asked. It
 * then sends an update or remove action through Notifier and finishes the activity.
 */
package com.pa.manager.ui;

import android.content.DialogInterface;
import android.content.Intent;

import com.pa.manager.application.Notifier;
import com.pa.manager.social.AlarmRepository;
import com.pa.manager.social.ScheduleManagerActivity;

class TodoSubmitListener implements DialogInterface.OnClickListener {

    final AddTodoActivity activity;
    final boolean cancelled;
    final boolean syncSchedule;

    TodoSubmitListener(AddTodoActivity activity, boolean cancelled,
                       boolean sync) {
        this.activity = activity;
        this.cancelled = cancelled;
        this.syncSchedule = sync;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (!cancelled) {

            // The mode must be set before refreshViewState so the refresh draws the view state.
            activity.mode = EditMode.VIEW;
            activity.refreshViewState();
            if (syncSchedule) {
               AlarmRepository.rebuildAlarms();
            }
            // An update is sent only for flexibility 2 items opened with a "position" extra, and
            // the parameter joins both values: position "4" and id 17 give "4&17".
            if (activity.todoItem.flexibility == 2 && activity.getIntent().getStringExtra("position") != null) {
                Notifier.notifyActionWithParam(" com.pa.manager.social.fragment.update", activity.getIntent().getStringExtra("position") + "&" + activity.todoItem.id);
            } else {
                Notifier.notifyActionWithParam(" com.pa.manager.social.fragment.remove", activity.getIntent().getStringExtra("position"));
                Intent intent = new Intent();
                // Reaching here with flexibility 2 means the position extra was absent, which
                // opens ScheduleManagerActivity on page 3. Every other flexibility opens page 0.
                if (activity.todoItem.flexibility != 2) {
                    intent.putExtra("initPage", 0);
                } else {
                    intent.putExtra("initPage", 3);
                }
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.setClass(activity, ScheduleManagerActivity.class);
                activity.startActivity(intent);
            }
            activity.finish();
        }
    }
}
