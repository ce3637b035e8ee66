/*
 * Dismiss listener for the time dialog in the legacy date-time flow. It calls dismiss() on the
 * dialog and does not use the stored parent.
 */
package com.pa.manager.widget;

import android.content.DialogInterface;

class PickerDismissListener implements DialogInterface.OnDismissListener {
    final DateChosenListener parent;

    PickerDismissListener(DateChosenListener parent) {
        this.parent = parent;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        dialog.dismiss();
    }
}
