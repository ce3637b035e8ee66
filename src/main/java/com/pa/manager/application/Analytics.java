/*
 * Writes usage events to the app log through AppLog at info level. Each method formats one line
 * and keeps no state, so calls are independent.
 */
package com.pa.manager.application;

import com.pa.manager.social.AppLog;

/**
 * Usage events; the app has no analytics service here, so they go to the log.
 */
public final class Analytics {

    private Analytics() {
    }

    public static void onEvent(String event) {
        AppLog.logInfoFormat("event: %s", event);
    }

    public static void onEventLabel(String event, String label) {
        AppLog.logInfoFormat("event: %s (%s)", event, label);
    }

    public static void trackUserInfo() {
        AppLog.logInfo("event: user info");
    }
}
