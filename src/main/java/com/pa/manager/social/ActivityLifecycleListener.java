/*
 * Tracks which activity is in front and, by activity class name, writes page states into the
 * shared static fields of LifecycleRegistrar as activities pause and resume. onActivityResumed
 * first records the current activity. On the first resume it resolves an activity in the app's own
 * package for an intent built from the strings table, then clears the registered flag. On later
 * resumes it gives the previously paused activity state 1 or 2, and onActivityPaused gives the
 * current activity state 0. State changes for the resolved activity are also persisted through
 * DeviceInfo.saveActivityState, and all of this runs only while LifecycleRegistrar.enabled is
 * true.
 */
package com.pa.manager.social;

import android.app.Activity;
import android.app.Application;
import android.app.TabActivity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Build;
import android.os.Bundle;

final class ActivityLifecycleListener implements Application.ActivityLifecycleCallbacks {
    /**
     * Intent action, category and warning text used by onActivityResumed, decoded once when the
     * class loads.
     */
    private static final String[] strings = new String[]{
            decode(""),
            decode(""),
            decode(""),
            decode("")
    };

    // Each character is XOR-ed with a repeating five-value key
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            // The key depends only on the index modulo 5, so positions 0, 5, 10 and so on share
            // one key.
            switch (i % 5) {
                case 0:
                    key = 96;
                    break;
                case 1:
                    key = 92;
                    break;
                case 2:
                    key = 95;
                    break;
                case 3:
                    key = 45;
                    break;
                default:
                    key = 8;
                    break;
            }
            chars[i] = (char) (key ^ chars[i]);
        }
        return new String(chars).intern();
    }

    @Override
    public final void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public final void onActivityDestroyed(Activity activity) {
    }

    @Override
    public final void onActivityPaused(Activity activity) {
        // Recorded before the enabled check so that onActivityResumed can still tell which
        // activity just left the screen.
        LifecycleRegistrar.pausedActivity = activity.getClass().getName();
        // currentActivity is normally set on resume; this fills it when a pause arrives before any
        // resume has been seen.
        if (StringUtils2.isEmpty(LifecycleRegistrar.currentActivity)) {
            LifecycleRegistrar.currentActivity = activity.getClass().getName();
        }

        // Activity lifecycle callbacks exist only from API level 14, so older devices skip all
        // state tracking.
        if (Build.VERSION.SDK_INT >= 14 && LifecycleRegistrar.enabled) {
            // PageTracker.started is set by a successful onPageStart; while it is set, no
            // automatic state is written for this pause.
            if (!PageTracker.started) {
                PageTracker tracker = PageTracker.getInstance();
                if (tracker.isEnabled()) {
                    // State 0 marks a pause; onActivityResumed later upgrades it to 2 for this
                    // activity.
                    LifecycleRegistrar.activityStates.put(LifecycleRegistrar.currentActivity, 0);
                    if (!StringUtils2.isEmpty(LifecycleRegistrar.launcherActivity) && LifecycleRegistrar.launcherActivity.equals(LifecycleRegistrar.currentActivity)) {
                        DeviceInfo.saveActivityState(activity, LifecycleRegistrar.timeTableKey, LifecycleRegistrar.currentActivity, 0);
                    }
                }
            }

            // For a TabActivity the started flag is left as it is; for any other activity it is
            // reset, so the next pause is judged on its own.
            boolean isTab = activity instanceof TabActivity;
            if (isTab) {
                Logger.logDebug();
            } else {
                PageTracker.started = false;
            }
        }
    }

    @Override
    public final void onActivityResumed(Activity activity) {
        // Set before the enabled check, so currentActivity always names the last resumed class.
        LifecycleRegistrar.currentActivity = activity.getClass().getName();
        if (Build.VERSION.SDK_INT >= 14 && LifecycleRegistrar.enabled) {
            // registered starts true, so only the first resume does the lookup; if resolution
            // fails the flag stays true and the lookup repeats on the next resume.
            if (LifecycleRegistrar.registered) {
                ResolveInfo resolveInfo = null;
                Intent intent = new Intent(strings[3]);
                String pkName = activity.getPackageName();
                intent.setPackage(pkName);
                intent.addCategory(strings[1]);
                PackageManager pkMgr = activity.getPackageManager();
                // Flags 0 request no extra match options; a null result means nothing in this
                // package answers the intent.
                resolveInfo = pkMgr.resolveActivity(intent, 0);
                if (resolveInfo == null) {
                    Logger.logWarn(strings[2], strings[0]);
                } else {
                    LifecycleRegistrar.launcherActivity = resolveInfo.activityInfo.name;
                    LifecycleRegistrar.registered = false;
                }
            } else {
                // PageTracker.ended is set by a successful onPageEnd; while it is set, the paused
                // activity's state is not changed.
                if (!PageTracker.ended) {
                    PageTracker tracker = PageTracker.getInstance();
                    if (tracker.isEnabled() && LifecycleRegistrar.pausedActivity != null) {
                        // An activity already marked 0 by a pause moves to 2, and one not yet in
                        // the map gets 1. For example, pausing A writes A=0, and resuming B then
                        // turns A into 2.
                        if (LifecycleRegistrar.activityStates.containsKey(LifecycleRegistrar.pausedActivity)) {
                            LifecycleRegistrar.activityStates.put(LifecycleRegistrar.pausedActivity, 2);
                            if (!StringUtils2.isEmpty(LifecycleRegistrar.launcherActivity) && LifecycleRegistrar.launcherActivity.equals(LifecycleRegistrar.pausedActivity)) {
                                DeviceInfo.saveActivityState(activity, LifecycleRegistrar.timeTableKey, LifecycleRegistrar.pausedActivity, 2);
                            }
                        } else {
                            LifecycleRegistrar.activityStates.put(LifecycleRegistrar.pausedActivity, 1);
                            if (!StringUtils2.isEmpty(LifecycleRegistrar.launcherActivity) && LifecycleRegistrar.launcherActivity.equals(LifecycleRegistrar.pausedActivity)) {
                                DeviceInfo.saveActivityState(activity, LifecycleRegistrar.timeTableKey, LifecycleRegistrar.pausedActivity, 1);
                            }
                        }
                    }
                }

                // As with started on pause, a TabActivity keeps the ended flag and any other
                // activity resets it.
                boolean isTab = activity instanceof TabActivity;
                if (isTab) {
                    Logger.logDebug();
                } else {
                    PageTracker.ended = false;
                }
            }
        }
    }

    @Override
    public final void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public final void onActivityStarted(Activity activity) {
    }

    @Override
    public final void onActivityStopped(Activity activity) {
    }
}
