/*
 * Defers a call into the loading screen: when run, it enters the main screen with the flag fixed
 * at construction.
 */
package com.pa.manager.ui;

class LoadingDelayedRunnable implements Runnable {
    final LoadingActivity activity;
    final boolean enabled;

    LoadingDelayedRunnable(LoadingActivity paramActivity, boolean paramBoolean) {
        activity = paramActivity;
        enabled = paramBoolean;
    }

    @Override
    public void run() {
        activity.enterMain(enabled);
    }
}
