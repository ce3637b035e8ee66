/*
 * Dismiss listener that calls dismiss() again on the dialog being dismissed.
 */
package com.pa.manager.widget;

import android.content.DialogInterface;

final class DialogDismisser implements DialogInterface.OnDismissListener {
    @Override
    public void onDismiss(DialogInterface dialog) {
            dialog.dismiss();
        }
    }
