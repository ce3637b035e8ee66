/*
 * Positive button of SendResultCallback's failure dialog: it only dismisses the dialog, so the
 * validation screen stays open.
 */
package com.pa.manager.ui;

import android.content.DialogInterface;

class DismissOnClickListener implements DialogInterface.OnClickListener {
    final SendResultCallback callback;

    DismissOnClickListener(SendResultCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
