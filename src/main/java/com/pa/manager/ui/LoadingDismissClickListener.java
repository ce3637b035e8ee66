/*
 * Closes the update dialog and then resumes startup through the activity's login check, the same
 * step LoadingTaskCallback takes when its request fails.
 */
package com.pa.manager.ui;

import android.view.View;

import com.pa.manager.application.UpdateDialog;

class LoadingDismissClickListener implements View.OnClickListener {
    final LoadingActivity activity;
    final UpdateDialog dialog;

    LoadingDismissClickListener(LoadingActivity paramActivity,
                                UpdateDialog paramUpdateDialog) {
        activity = paramActivity;
        dialog = paramUpdateDialog;
    }

    @Override
    public void onClick(View view) {
        this.dialog.dismiss();
        activity.checkLoginAndEnter();
    }
}
