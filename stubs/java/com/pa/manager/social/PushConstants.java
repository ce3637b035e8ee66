// Stand-in for the JPush SDK facade cn.jpush.android.api.JPushInterface, which can't be had here: same constants, calls
// recorded, and what the push server would send delivered on request.
package com.pa.manager.social;

import android.content.Context;
import android.content.Intent;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * The intent actions and extras of the JPush broadcasts (same values as JPushInterface) and the
 * set-up calls the app makes. Nothing connects to a push server: each call only records what it
 * was given, so the values can be read back. No registration id or message arrives unless a run
 * delivers one with the deliver... methods, which broadcast it to the app's receiver as the SDK does.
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
        // Only the flag is set. The real init starts the push service, which then registers and
        // broadcasts an id; here no id comes until deliverRegistrationId is called.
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
        // A null set is stored as an empty one, so the two can't be told apart here. In JPush,
        // null allows push on every day and an empty set on none.
        pushDays = weekDays == null ? Collections.<Integer>emptySet()
                : Collections.unmodifiableSet(new HashSet<Integer>(weekDays));
        pushStartHour = startHour;
        pushEndHour = endHour;
    }

    public static String getRegistrationId(Context context) {
        return registrationId;
    }

    /** The SDK has registered with the push server: the id is kept and broadcast. */
    public static void deliverRegistrationId(Context context, String id) {
        registrationId = id;
        deliver(context, new Intent(ACTION_REGISTRATION_ID).putExtra(EXTRA_REGISTRATION_ID, id));
    }

    /** A custom message with its extras (a JSON object as text, or null). */
    public static void deliverMessage(Context context, String message, String extras) {
        deliver(context, new Intent(ACTION_MESSAGE_RECEIVED).putExtra(EXTRA_MESSAGE, message).putExtra(EXTRA_EXTRAS, extras));
    }

    /** A notification the SDK has shown, with its extras. */
    public static void deliverNotification(Context context, int notificationId, String extras) {
        deliver(context, new Intent(ACTION_NOTIFICATION_RECEIVED).putExtra(EXTRA_NOTIFICATION_ID, notificationId)
                .putExtra(EXTRA_EXTRAS, extras));
    }

    /** The user tapped a notification the SDK showed. */
    public static void openNotification(Context context, int notificationId, String extras) {
        deliver(context, new Intent(ACTION_NOTIFICATION_OPENED).putExtra(EXTRA_NOTIFICATION_ID, notificationId)
                .putExtra(EXTRA_EXTRAS, extras));
    }

    /** To the app's own receivers only, under the category of its package, as the SDK sends them. */
    private static void deliver(Context context, Intent intent) {
        intent.addCategory(context.getPackageName());
        intent.setPackage(context.getPackageName());
        context.sendBroadcast(intent);
    }
}
