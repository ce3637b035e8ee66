// Stand-in for the JPush SDK facade cn.jpush.android.api.JPushInterface, which can't be had here: same constants, calls only recorded.
package com.pa.manager.social;

import android.content.Context;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * The intent actions and extras of the JPush broadcasts (same values as JPushInterface) and the
 * set-up calls the app makes. Nothing connects to a push server: each call only records what it
 * was given, so the values can be read back, and no registration id ever arrives.
 */
public final class PushConstants {

    public static final String ACTION_REGISTRATION_ID = "cn.jpush.android.intent.REGISTRATION";
    public static final String ACTION_MESSAGE_RECEIVED = "cn.jpush.android.intent.MESSAGE_RECEIVED";
    public static final String ACTION_NOTIFICATION_RECEIVED = "cn.jpush.android.intent.NOTIFICATION_RECEIVED";
    public static final String ACTION_NOTIFICATION_OPENED = "cn.jpush.android.intent.NOTIFICATION_OPENED";
    public static final String ACTION_RICH_PUSH_CALLBACK = "cn.jpush.android.intent.ACTION_RICHPUSH_CALLBACK";
    public static final String ACTION_CONNECTION_CHANGE = "cn.jpush.android.intent.CONNECTION";

    public static final String EXTRA_REGISTRATION_ID = "cn.jpush.android.REGISTRATION_ID";
    public static final String EXTRA_MESSAGE = "cn.jpush.android.MESSAGE";
    public static final String EXTRA_EXTRAS = "cn.jpush.android.EXTRA";
    public static final String EXTRA_NOTIFICATION_ID = "cn.jpush.android.NOTIFICATION_ID";
    public static final String EXTRA_CONNECTED = "cn.jpush.android.CONNECTION_CHANGE";

    /** What the last calls recorded. */
    public static volatile boolean debugMode;
    public static volatile boolean initialized;
    public static volatile String alias;
    public static volatile Set<String> tags = Collections.emptySet();
    public static volatile Set<Integer> pushDays = Collections.emptySet();
    public static volatile int pushStartHour = 0;
    public static volatile int pushEndHour = 23;

    /** Empty until a registration id is recorded, as with the SDK before it has registered. */
    public static volatile String registrationId = "";

    private PushConstants() {
    }

    public static void setDebugMode(boolean enabled) {
        debugMode = enabled;
    }

    public static void init(Context context) {
        initialized = true;
    }

    /** A null alias or null tags leave the recorded value unchanged, as in the SDK. */
    public static void setAliasAndTags(Context context, String newAlias, Set<String> newTags) {
        if (newAlias != null) {
            alias = newAlias;
        }
        if (newTags != null) {
            tags = Collections.unmodifiableSet(new HashSet<String>(newTags));
        }
    }

    /** Push is allowed on the given week days (0 = Sunday) from startHour to endHour. */
    public static void setPushTime(Context context, Set<Integer> weekDays, int startHour, int endHour) {
        pushDays = weekDays == null ? Collections.<Integer>emptySet()
                : Collections.unmodifiableSet(new HashSet<Integer>(weekDays));
        pushStartHour = startHour;
        pushEndHour = endHour;
    }

    public static String getRegistrationId(Context context) {
        return registrationId;
    }
}
