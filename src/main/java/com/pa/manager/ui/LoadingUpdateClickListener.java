/*
 * Handles the update dialog's buttons, dismissing the dialog on any click. Skip resumes startup
 * through the login check. Update starts a download or opens a page, then ends the app or resumes
 * startup depending on SocialConfig.enabled.
 */
package com.pa.manager.ui;

import android.os.Process;
import android.view.View;

import com.pa.manager.application.UpdateDialog;
import com.pa.manager.social.AppHelper;
import com.pa.manager.social.R;
import com.pa.manager.social.SocialConfig;
import com.pa.manager.social.StringUtils;

class LoadingUpdateClickListener implements View.OnClickListener {
    final LoadingActivity activity;
    final UpdateDialog dialog;

    LoadingUpdateClickListener(LoadingActivity paramActivity,
                               UpdateDialog paramUpdateDialog) {
        activity = paramActivity;
        dialog = paramUpdateDialog;
    }

    @Override
    public void onClick(View v) {
        LoadingActivity localLoadingActivity = activity;
        dialog.dismiss();

        switch (v.getId()) {
            case R.id.skip:
                activity.checkLoginAndEnter();
                break;
            case R.id.update:
                // A non-empty primaryUrl is downloaded in-app and the id returned by
                // AppHelper.downloadApk is stored through DownloadPreferences; an empty one falls
                // back to opening fallbackUrl.
                if (StringUtils.isNotEmpty(SocialConfig.primaryUrl)) {
                    DownloadPreferences.saveLastDownloadId(AppHelper
                            .downloadApk(localLoadingActivity,
                                    SocialConfig.primaryUrl));
                } else {
                    AppHelper.openUrl(SocialConfig.fallbackUrl);
                }

                if (SocialConfig.enabled) {
                    activity.finish();
                    Process.killProcess(Process.myPid());
                } else {
                    activity.checkLoginAndEnter();
                }
                break;
        }
    }
}
