/*
 * Dialog button listener whose only effect is dismissing its dialog, for any button index.
 */
package com.pa.manager.ui;

import android.content.DialogInterface;

class PkResultDialogDismissListener implements DialogInterface.OnClickListener {
    private final PkResultActivity activity;

    PkResultDialogDismissListener(PkResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface paramDialogInterface, int paramInt) {
        paramDialogInterface.dismiss();
    }
}
