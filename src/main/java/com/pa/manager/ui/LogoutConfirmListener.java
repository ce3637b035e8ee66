/*
 * First step of logout: it dismisses the dialog, shows the loading indicator and calls
 * Api.startLogout with a LogoutFinishCallback, which hides that indicator again whatever the
 * outcome.
 */
package com.pa.manager.ui;

import android.content.DialogInterface;

import com.pa.manager.social.Api;

/**
 * Confirms the logout: the session is closed on the server, then the login screen opens.
 */
class LogoutConfirmListener implements DialogInterface.OnClickListener {
    final MeSettingActivity activity;

    LogoutConfirmListener(MeSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        activity.showLoading();
        Api.startLogout(new LogoutFinishCallback(activity));
    }
}
