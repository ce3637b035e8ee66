/*
 * Dialog button handler that opens ResetPasswordVerifyActivity with the entered username, then
 * finishes the reset screen so that back does not return to it.
 */
package com.pa.manager.ui;

import android.content.DialogInterface;
import android.content.Intent;

class ResetPasswordDialogListener implements DialogInterface.OnClickListener {
    private final ResetPasswordActivity activity;

    ResetPasswordDialogListener(ResetPasswordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        Intent intent = new Intent(activity, ResetPasswordVerifyActivity.class);
        // The extra key is spelled "unsername", and the receiving screen has to read that exact
        // key.
        intent.putExtra("unsername", activity.username);
        activity.startActivity(intent);
        activity.finish();
    }
}
