/*
 * Holds a context and a push message so that NotificationHelper.showNotification can run later, on
 * whichever thread executes this Runnable.
 */
package com.pa.manager.social;

import android.content.Context;

final class ContextTask implements Runnable {
    final Context context;
    final PushMessage task;

    ContextTask(Context context, PushMessage task) {
        this.context = context;
        this.task = task;
    }

    @Override
    public final void run() {
        NotificationHelper.showNotification(this.context, this.task);
    }
}
