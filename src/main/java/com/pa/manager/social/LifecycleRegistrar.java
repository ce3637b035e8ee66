/*
 * Holds the static state shared by ActivityLifecycleListener and installs that listener on the
 * application. The fields are read and written from lifecycle callbacks without locking, and
 * enabled must be set true before any state is tracked.
 */
package com.pa.manager.social;

import android.app.Application;

import java.util.HashMap;

public final class LifecycleRegistrar {

    /**
     * Key passed to DeviceInfo.saveActivityState when the resolved activity's state changes.
     */
    static String timeTableKey = decode("");
    /**
     * Maps an activity class name to the state written by the listener: 0 after a pause, 1 or 2
     * after the next resume.
     */
    static HashMap activityStates = new HashMap();
    static String currentActivity = null;
    static String pausedActivity = null;
    static String launcherActivity = null;
    public static boolean enabled = false;
    /**
     * Stays true until a resume succeeds in resolving launcherActivity.
     */
    static boolean registered = true;

    // Each character is XOR-ed with a repeating five-value key
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 63;
                    break;
                case 1:
                    key = 64;
                    break;
                case 2:
                    key = 11;
                    break;
                case 3:
                    key = 93;
                    break;
                default:
                    key = 73;
                    break;
            }
            chars[i] = (char) (key ^ chars[i]);
        }
        return new String(chars).intern();
    }

    /**
     * Callbacks from every activity of the application reach the new listener once it is
     * registered.
     */
    public static void register(Application application) {
        ActivityLifecycleListener lifecycleCallbacks = new ActivityLifecycleListener();
        application.unregisterActivityLifecycleCallbacks(lifecycleCallbacks);
        application.registerActivityLifecycleCallbacks(lifecycleCallbacks);
    }
}
