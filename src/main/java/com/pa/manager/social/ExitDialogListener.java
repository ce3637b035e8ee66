/*
 * Button handler for SocialHomeActivity's exit dialog. Negative only dismisses, and positive logs
 * an analytics event and finishes the activity. Any other button index does nothing.
 */
package com.pa.manager.social;

import android.content.DialogInterface;

import com.pa.manager.application.Analytics;

class ExitDialogListener implements DialogInterface.OnClickListener {
    final SocialHomeActivity activity;

    ExitDialogListener(SocialHomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int index) {
        switch (index) {
        case DialogInterface.BUTTON_NEGATIVE:
            dialog.dismiss();
            break;
        case DialogInterface.BUTTON_POSITIVE:
            Analytics.onEvent("退出应用");
            activity.finish();
            break;
        }
    }
}
