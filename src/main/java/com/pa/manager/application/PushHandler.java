/*
 * Dispatches one push message's JSON extras by type. The extras are parsed first inside a try, so
 * bad input is only logged and handling returns. Most known types set their NotificationState flag
 * and send ACTION_HOT at once. Each then starts an Api request whose NotifyCallback sends that
 * type's action only after the request succeeds. Listening screens therefore reload only after a
 * successful fetch, while badges change without waiting.
 */
package com.pa.manager.application;

import android.content.Context;

import com.pa.manager.social.Api;
import com.pa.manager.social.ApiResult;
import com.pa.manager.social.AppLog;
import com.pa.manager.social.JsonUtil;
import com.pa.manager.social.ResponseCallback;
import com.pa.manager.social.SocialHomeActivity;

import java.util.Map;

/**
 * Turns push messages into the app's "new" flags and in-process actions.
 * <p>
 * Payload: the JPush extras are one JSON object
 * <pre>{"type": TYPE, "id": ID, "evaluation_id": EVALUATION_ID}</pre>
 * where "id" (a number, optional) is the friend request, group or invitation the push is about
 * and "evaluation_id" is used only by "evaluation". TYPE is one of:
 * <ul>
 * <li>"friend_request": someone asked to be my friend (request "id"). Sets the new-request flag,
 * fetches that request (all lists when there is no id), then sends ACTION_FRIEND_REQUEST_UPDATE.</li>
 * <li>"friend_delete": a friend removed me. Fetches the lists again (the friend list replaces the
 * cached friends), then sends ACTION_FRIEND_DELETE.</li>
 * <li>"group": I was added to a circle or a circle changed. Sets the new-circle flag, fetches the
 * circle list, then sends ACTION_GROUP_UPDATE.</li>
 * <li>"group_leave": I was removed from circle "id". Fetches the circle list, then sends
 * ACTION_GROUP_LEAVE.</li>
 * <li>"appointment": invitation "id" is new or changed. Sets the new-invitation flag, fetches the
 * invitation list, then sends ACTION_APPOINTMENT_UPDATE.</li>
 * <li>"evaluation": comment "evaluation_id" on invitation "id". Records it as new and sends
 * ACTION_APPOINTMENT_EVALUATION_UPDATE.</li>
 * <li>"schedule": my schedule changed on the server. Runs a schedule sync, then sends
 * ACTION_SCHEDULE_UPDATE.</li>
 * </ul>
 * Whenever a flag changes "com.pa.manager.social.hot" is sent at once, so home redraws its
 * badges. Empty or unreadable extras and unknown types are logged and ignored.
 */
public final class PushHandler {

    /**
     * These are the action names that screens receive through listenFor or registerActions; being
     * package-private, they can be shared by other classes in this package.
     */
    static final String ACTION_FRIEND_REQUEST_UPDATE = "com.pa.manager.ACTION_FRIEND_REQUEST_UPDATE";
    static final String ACTION_FRIEND_DELETE = "com.pa.manager.ACTION_FRIEND_DELETE";
    static final String ACTION_GROUP_UPDATE = "com.pa.manager.ACTION_GROUP_UPDATE";
    static final String ACTION_GROUP_LEAVE = "com.pa.manager.ACTION_GROUP_LEAVE";
    static final String ACTION_APPOINTMENT_UPDATE = "com.pa.manager.ACTION_APPOINTMENT_UPDATE";
    static final String ACTION_APPOINTMENT_EVALUATION_UPDATE = "com.pa.manager.ACTION_APPOINTMENT_EVALUATION_UPDATE";
    static final String ACTION_SCHEDULE_UPDATE = "com.pa.manager.ACTION_SCHEDULE_UPDATE";
    static final String ACTION_HOT = "com.pa.manager.social.hot";

    private PushHandler() {
    }

    public static void onPushMessage(Context context, String extrasJson) {
        Map extras;
        String type;
        long id;
        long evaluationId;
        // Any RuntimeException from parsing or from reading a field ends handling here, so no flag
        // is set for a broken message.
        try {
            extras = JsonUtil.parseJsonMap(extrasJson);
            if (extras == null || extras.isEmpty()) {
                AppLog.logInfo("push without extras");
                return;
            }
            // A missing type stays null and falls through to the unknown-type branch; missing ids
            // read as 0.
            type = JsonUtil.getStringOrDefault(extras, "type", null);
            id = JsonUtil.getLongOrDefault(extras, "id", 0L);
            evaluationId = JsonUtil.getLongOrDefault(extras, "evaluation_id", 0L);
        } catch (RuntimeException e) {
            AppLog.logWithThrowable("unreadable push extras: " + extrasJson, e);
            return;
        }

        // Comparing from the literal keeps a null type from throwing; matching is exact, so
        // "Group" counts as unknown.
        if ("friend_request".equals(type)) {
            NotificationState.setNewFriendRequests();
            Notifier.notifyAction(ACTION_HOT);
            // 0 is also what a missing id reads as, so only a positive id names one request;
            // otherwise all lists are fetched.
            if (id > 0) {
                Api.submitFriendRequestDetailRequest(id, new NotifyCallback(ACTION_FRIEND_REQUEST_UPDATE));
            } else {
                Api.submitRefreshAll(new NotifyCallback(ACTION_FRIEND_REQUEST_UPDATE));
            }
        } else if ("friend_delete".equals(type)) {
            // No flag is set for a removal; only the action tells screens to reload.
            Api.submitRefreshAll(new NotifyCallback(ACTION_FRIEND_DELETE));
        } else if ("group".equals(type)) {
            NotificationState.setNewGroups();
            Notifier.notifyAction(ACTION_HOT);
            Api.submitGroupListRequest(new NotifyCallback(ACTION_GROUP_UPDATE));
        } else if ("group_leave".equals(type)) {
            Api.submitGroupListRequest(new NotifyCallback(ACTION_GROUP_LEAVE));
        } else if ("appointment".equals(type)) {
            // The flag and ACTION_HOT come before the request, so the badge shows even if the
            // fetch later fails.
            NotificationState.setNewAppointments();
            Notifier.notifyAction(ACTION_HOT);
            // The whole list, so a new invitation also joins my invitations.
            Api.submitAppointmentListRequest(new NotifyCallback(ACTION_APPOINTMENT_UPDATE));
        } else if ("evaluation".equals(type)) {
            // No request is made for a comment: the key is recorded in memory and both actions go
            // out right away.
            NotificationState.addEvaluation(id, evaluationId);
            Notifier.notifyAction(ACTION_HOT);
            Notifier.notifyAction(ACTION_APPOINTMENT_EVALUATION_UPDATE);
        } else if ("schedule".equals(type)) {
            // Unlike the other types, no flag or ACTION_HOT is sent here; only the sync's success
            // announces the change.
            Api.startSyncOnce(new NotifyCallback(ACTION_SCHEDULE_UPDATE));
        } else {
            AppLog.logInfo("push of unknown type: " + extrasJson);
        }
    }

    /**
     * Pulls the schedule from the server and pushes local changes (at most one sync at a time);
     * the schedule screens reload on ACTION_SCHEDULE_UPDATE.
     */
    public static void syncSchedule(SocialHomeActivity activity) {
        Api.startSyncOnce(new NotifyCallback(ACTION_SCHEDULE_UPDATE));
    }

    /** Sends the action once the fetch succeeded; a failure is only logged. */
    private static final class NotifyCallback extends ResponseCallback {
        private final String action;

        NotifyCallback(String action) {
            this.action = action;
        }

        @Override
        protected void onSuccess(ApiResult result, Map<String, Object> data) {
            Notifier.notifyAction(action);
        }

        @Override
        protected void onFailure(ApiResult result) {
            // result may be null, so the cause is read only when it is present; there is no retry
            // and no action is sent, so screens keep their old data.
            AppLog.logInfo("push update for " + action + " failed: "
                    + (result == null ? null : result.failureCause));
        }
    }
}
