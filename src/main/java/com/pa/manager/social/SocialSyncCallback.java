/*
 * Result handler for the full refresh started by SocialHomeInitTask. On success it sends the
 * appointment, friend, friend-request and group update actions through Notifier and then rebuilds
 * alarms. A failure is ignored.
 */
package com.pa.manager.social;

import com.pa.manager.application.Notifier;

import java.util.Map;

class SocialSyncCallback extends ResponseCallback {
    final SocialHomeInitTask task;

    SocialSyncCallback(SocialHomeInitTask task) {
        this.task = task;
    }

    @Override
    protected void onSuccess(ApiResult result, Map details) {
        Notifier.notifyAction("com.pa.manager.ACTION_APPOINTMENT_UPDATE");
        Notifier.notifyAction("com.pa.manager.FRIEND_UPDATE");
        Notifier.notifyAction("com.pa.manager.ACTION_FRIEND_REQUEST_UPDATE");
        Notifier.notifyAction("com.pa.manager.ACTION_GROUP_UPDATE");
        
        AlarmRepository.rebuildAlarms();
    }

    @Override
    protected void onFailure(ApiResult result) {
    }
}
