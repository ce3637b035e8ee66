/*
 * Dialog button handler that only dismisses the dialog it was clicked in. onClick never reads the
 * stored activity.
 */
package com.pa.manager.ui;

import android.content.DialogInterface;

class DismissDialogListener implements DialogInterface.OnClickListener {

    DismissDialogListener(addNewIncitaionActivity addnewincitaionactivity) {
        activity = addnewincitaionactivity;
    }

    @Override
    public void onClick(DialogInterface dialoginterface, int i) {
        dialoginterface.dismiss();
    }

    final addNewIncitaionActivity activity;
}
