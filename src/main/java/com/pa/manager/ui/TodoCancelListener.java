/*
 * Dialog button handler that calls saveItem(false) on the owning AddTodoActivity, but only for the
 * negative button.
 */
package com.pa.manager.ui;

import android.content.DialogInterface;

class TodoCancelListener implements DialogInterface.OnClickListener {

    final AddTodoActivity owner;

    TodoCancelListener(AddTodoActivity owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (which == DialogInterface.BUTTON_NEGATIVE) {
            owner.saveItem(false);
        }
    }
}
