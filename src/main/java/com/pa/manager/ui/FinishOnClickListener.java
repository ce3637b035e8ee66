/*
 * Positive button of SendResultCallback's success dialog: it finishes the validation activity
 * through the callback's activity reference.
 */
package com.pa.manager.ui;

import android.content.DialogInterface;

class FinishOnClickListener implements DialogInterface.OnClickListener {
    final SendResultCallback callback;

    FinishOnClickListener(SendResultCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onClick(final DialogInterface dialog, final int which) {
        callback.activity.finish();
    }
}
