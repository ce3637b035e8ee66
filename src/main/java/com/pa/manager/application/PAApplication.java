/*
 * Start-up runs in onCreate before any screen appears. It stores the singleton, registers for
 * activity lifecycle events and configures the image loader with memory and disk caching. It then
 * sets up the request info, the current user, the cached data and the schedule store. The
 * lifecycle callbacks keep a list of live activities, used to finish all or some of them, and a
 * started count that shows when the app returns to the foreground.
 */
package com.pa.manager.application;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.pa.manager.social.Api;
import com.pa.manager.social.DataCache;
import com.pa.manager.social.DefaultScheduleStore;
import com.pa.manager.social.MainHandler;
import com.pa.manager.social.ScheduleStore;
import com.pa.manager.social.SessionListener;
import com.pa.manager.social.SocialHomeActivity;
import com.pa.manager.social.UserSession;
import com.pa.manager.ui.nav.NavActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * The application: does the start-up work before the first screen and keeps the list of open
 * screens.
 */
public class PAApplication extends Application implements Application.ActivityLifecycleCallbacks {

    private static PAApplication instance;

    private final List<Activity> activities = new ArrayList<Activity>();

    private int startedCount;

    public static PAApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The instance is set first, so code called below that uses getInstance gets this context
        // instead of null.
        instance = this;
        registerActivityLifecycleCallbacks(this);
        ImageLoader.getInstance().init(new ImageLoaderConfiguration.Builder(this)
                .defaultDisplayImageOptions(createDisplayOptions()).build());
        // Request context (device, version, URLs) must be set before any request.
        Api.initAppInfo();
        // The persisted user: loads the stored account and saves it on changes.
        UserSession.setCurrentUser(new SessionListener());
        DataCache.loadAll();
        ScheduleStore.setInstance(new DefaultScheduleStore());
    }

    public DisplayImageOptions createDisplayOptions() {
        return new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).build();
    }

    public static boolean isMainThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }

    public static void postDelayed(Runnable task, long delayMillis) {
        MainHandler.getMainHandler().postDelayed(task, delayMillis);
    }

    /**
     * Opens the main screen from outside an activity (a notification): home when logged in,
     * otherwise the app's start.
     */
    public static void startMainActivity(Context context) {
        Class<?> target = UserSession.getInstance().isLoggedIn() ? SocialHomeActivity.class : NavActivity.class;
        Intent intent = new Intent(context, target);
        // FLAG_ACTIVITY_NEW_TASK is needed because a context that is not an activity has no task
        // to start into.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public void finishAllActivities() {
        // Iterating a copy keeps the loop independent of onActivityDestroyed removing entries from
        // the list.
        for (Activity activity : new ArrayList<Activity>(activities)) {
            activity.finish();
        }
    }

    public void finishActivitiesOf(Class<? extends Activity> type) {
        for (Activity activity : new ArrayList<Activity>(activities)) {
            if (type.isInstance(activity)) {
                activity.finish();
            }
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        // Activities are added on creation and removed on destruction, so the list also holds
        // stopped screens still in the back stack.
        activities.add(activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {
        // Only a start from a count of 0 counts as entering the foreground. If A starts (0 to 1, A
        // is told), B opens (1 to 2, no call) and A stops (2 to 1), nothing fires until every
        // screen stops and one starts again. A first screen that does not extend BaseActivity
        // still counts but gets no call.
        if (startedCount++ == 0 && activity instanceof BaseActivity) {
            ((BaseActivity) activity).onEnterForeground();
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
        startedCount--;
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        activities.remove(activity);
    }
}
