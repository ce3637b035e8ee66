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
        // -2 and -1 are DialogInterface.BUTTON_NEGATIVE and BUTTON_POSITIVE.
        switch (index) {
        case -2:
            dialog.dismiss();
            break;
        case -1:
            // The event is logged before finish().
            Analytics.onEvent("退出应用");
            activity.finish();
            break;
        }
    }
}
