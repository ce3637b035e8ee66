/*
 * Dialog button listener that only dismisses the dialog it belongs to, whatever button index it
 * receives.
 */
package com.pa.manager.ui;

import android.content.DialogInterface;

class PkResultDialogCancelListener implements DialogInterface.OnClickListener {
    private final PkResultActivity activity;

    PkResultDialogCancelListener(PkResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface paramDialogInterface, int paramInt) {
        paramDialogInterface.dismiss();
    }
}
