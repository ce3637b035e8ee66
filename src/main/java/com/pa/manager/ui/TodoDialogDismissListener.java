/*
 * Dialog button handler that always dismisses the dialog first. Only when the negative button was
 * pressed does it call deleteThisInstance on the owning AddTodoActivity.
 */
package com.pa.manager.ui;

import android.content.DialogInterface;

class TodoDialogDismissListener implements DialogInterface.OnClickListener {

    final AddTodoActivity owner;

    TodoDialogDismissListener(AddTodoActivity owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();

        switch (which) {
            case DialogInterface.BUTTON_NEGATIVE:
                owner.deleteThisInstance();
                break;

            default:
                break;
        }
    }
}
