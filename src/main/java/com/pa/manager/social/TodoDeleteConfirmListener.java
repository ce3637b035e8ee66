/*
 * Handles the delete confirmation dialog: the dialog is always dismissed, and only BUTTON_NEGATIVE
 * removes the event from EventCache, reloads the owner's selected date and deletes its alarms, in
 * that order.
 */
package com.pa.manager.social;

import android.content.DialogInterface;

class TodoDeleteConfirmListener implements android.content.DialogInterface.OnClickListener {
    final TodoDeleteListener parent;
    
    TodoDeleteConfirmListener(TodoDeleteListener parent)
    {
        this.parent = parent;
    }
    
    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        switch (which) {
        case DialogInterface.BUTTON_NEGATIVE:
            parent.item.isFinished();
            EventCache.deleteEvent(parent.item);
            parent.adapter.owner.reloadSelectedDate();
            AlarmRepository.deleteAlarms(parent.item);
            break;
        default:
            break;
        }
    }

}
