/*
 * Stores the path carried by each message as the activity's imagePath, so the message obj must be
 * a String or null; with no Looper passed, the handler is bound to the constructing thread's
 * Looper.
 */
package com.pa.manager.ui;

import android.os.Handler;
import android.os.Message;

class FeedbackMessageHandler extends Handler {
    final FeedbackActivity activity;

    FeedbackMessageHandler(FeedbackActivity paramFeedbackActivity) {
        this.activity = paramFeedbackActivity;
    }

    @Override
    public void handleMessage(Message paramMessage) {
        super.handleMessage(paramMessage);
        this.activity.imagePath = ((String) paramMessage.obj);
    }
}
