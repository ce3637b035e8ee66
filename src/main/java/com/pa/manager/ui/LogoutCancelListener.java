/*
 * Closes the logout dialog for any button, without starting a logout or touching
 * MeSettingActivity.
 */
package com.pa.manager.ui;

import android.content.DialogInterface;

/**
 * Cancels the logout dialog.
 */
class LogoutCancelListener implements DialogInterface.OnClickListener {
    final MeSettingActivity activity;

    LogoutCancelListener(MeSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
