/*
 * Holds process-wide, in-memory state. It keeps badge flags that push handling sets and the
 * screens showing them clear, a set of new comment keys, and values passed from the start screens
 * to home. Nothing is persisted, so everything resets when the process restarts; clearAll resets
 * the flags, the comments and the home hand-offs.
 */
package com.pa.manager.application;

import com.pa.manager.social.ResponseState;
import com.pa.manager.social.UserSession;

import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * What is new since the user last looked (friend requests, circles, invitations, comments),
 * and the hand-offs between the start screens and home.
 */
public final class NotificationState {

    /** -1: nothing to do on home; 0: just logged in; 1: started with auto-login. */
    public static int homeInitMode = -1;

    /** An invitation a link asked to open on home, or -1. */
    public static long lastAppointmentId = -1;

    /** A link asked home to open the life curve. */
    public static boolean openLifeCurveOnHome;

    /** Set while a schedule sync runs. */
    public static final AtomicBoolean syncRunning = new AtomicBoolean(false);

    private static boolean refreshNeeded;

    private static boolean newFriendRequests;

    private static boolean newGroups;

    private static boolean newAppointments;

    private static long todoRemindedDay;

    /** New comments, each "invitationId-evaluationId". */
    private static final Set<String> evaluations = new HashSet<String>();

    private NotificationState() {
    }

    public static void setRefreshNeeded(boolean needed) {
        refreshNeeded = needed;
    }

    public static boolean isRefreshNeeded() {
        return refreshNeeded;
    }

    public static void markTodoRemindedToday() {
        // The value is whole days since the epoch in UTC: 1.5 days in milliseconds, 129600000,
        // divided by 86400000 gives day 1.
        todoRemindedDay = System.currentTimeMillis() / 86400000L;
    }

    public static void setNewFriendRequests() {
        newFriendRequests = true;
    }

    public static void setNewGroups() {
        newGroups = true;
    }

    public static void setNewAppointments() {
        newAppointments = true;
    }

    public static boolean hasNewFriendRequests() {
        return newFriendRequests;
    }

    public static boolean hasNewGroups() {
        return newGroups;
    }

    public static boolean hasNewAppointments() {
        return newAppointments;
    }

    public static boolean hasContactsUpdate() {
        // The contacts badge combines two flags, so it stays on until both are cleared.
        return newFriendRequests || newGroups;
    }

    public static boolean hasInvitationUpdate() {
        return newAppointments;
    }

    public static int countPendingAppointments() {
        // This is counted live from the session's events whose response from me is still pending,
        // not from a stored flag.
        return UserSession.getInstance().getEventsByMyStatus(ResponseState.PENDING).size();
    }

    public static void clearFriendRequestFlag() {
        newFriendRequests = false;
    }

    public static void clearGroupFlag() {
        newGroups = false;
    }

    public static void clearAppointmentFlag() {
        newAppointments = false;
    }

    public static synchronized void addEvaluation(long invitationId, long evaluationId) {
        // Invitation 12 with comment 5 becomes "12-5"; the same pair added twice is stored once.
        evaluations.add(invitationId + "-" + evaluationId);
    }

    public static synchronized Set<String> getEvaluations() {
        // A copy is returned, so callers can iterate while a push adds more, then pass the ones
        // they handled to removeEvaluations.
        return new HashSet<String>(evaluations);
    }

    public static synchronized void removeEvaluations(Set<String> ids) {
        evaluations.removeAll(ids);
    }

    /**
     * homeInitMode, refreshNeeded and the reminder day are not reset here.
     */
    public static synchronized void clearAll() {
        newFriendRequests = false;
        newGroups = false;
        newAppointments = false;
        evaluations.clear();
        lastAppointmentId = -1;
        openLifeCurveOnHome = false;
    }
}
