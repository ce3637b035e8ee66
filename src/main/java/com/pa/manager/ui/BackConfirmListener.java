/*
 * Dialog listener for leaving NewGroupActivity: any button closes the dialog, and only
 * BUTTON_NEGATIVE also finishes the activity, so the positive button keeps the user on the screen.
 */
package com.pa.manager.ui;

import android.content.DialogInterface;

/**
 * Leaving the new-circle screen: the confirm button (the dialog's negative one) closes it.
 */
class BackConfirmListener implements DialogInterface.OnClickListener {
    final NewGroupActivity activity;

    BackConfirmListener(NewGroupActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        if (which == DialogInterface.BUTTON_NEGATIVE) {
            activity.finish();
        }
    }
}
