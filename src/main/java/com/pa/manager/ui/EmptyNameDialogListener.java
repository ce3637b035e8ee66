/*
 * Dialog listener that only dismisses the dialog, whichever button was pressed, and leaves
 * NewGroupActivity as it was.
 */
package com.pa.manager.ui;

import android.content.DialogInterface;

/**
 * The empty-name prompt only has to be closed.
 */
class EmptyNameDialogListener implements DialogInterface.OnClickListener {
    final NewGroupActivity activity;

    EmptyNameDialogListener(NewGroupActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
