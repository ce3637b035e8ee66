/*
 * Runnable that syncs schedules through PushHandler and then requests a full refresh, whose result
 * goes to SocialSyncCallback.
 */
package com.pa.manager.social;

import com.pa.manager.application.PushHandler;

class SocialHomeInitTask implements Runnable {
    final SocialHomeActivity activity;

    SocialHomeInitTask(SocialHomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        PushHandler.syncSchedule(activity);
        Api.submitRefreshAll(new SocialSyncCallback(this));
    }
}
