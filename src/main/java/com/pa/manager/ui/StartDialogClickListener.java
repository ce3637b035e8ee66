/*
 * Forwards a click on any of the dialog's buttons to StartActivity.onDialogButtonClick, without
 * passing which button was pressed.
 */
package com.pa.manager.ui;

import android.content.DialogInterface;

class StartDialogClickListener implements DialogInterface.OnClickListener {

    final StartActivity activity;
    
    StartDialogClickListener(StartActivity startactivity) {
        activity = startactivity;
    }
    
    @Override
    public void onClick(DialogInterface dialoginterface, int i) {
        activity.onDialogButtonClick();
    }
}
