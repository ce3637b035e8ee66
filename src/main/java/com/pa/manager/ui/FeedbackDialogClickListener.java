/*
 * Button handler for the feedback success alert: pressing the button finishes the activity held by
 * the owning FeedbackSubmitCallback.
 */
package com.pa.manager.ui;

import android.content.DialogInterface;

class FeedbackDialogClickListener implements DialogInterface.OnClickListener {
    final FeedbackSubmitCallback owner;

    FeedbackDialogClickListener(FeedbackSubmitCallback paramFeedbackSubmitCallback) {
        this.owner = paramFeedbackSubmitCallback;
    }

    @Override
    public void onClick(DialogInterface paramDialogInterface, int paramInt) {
        this.owner.activity.finish();
    }
}
