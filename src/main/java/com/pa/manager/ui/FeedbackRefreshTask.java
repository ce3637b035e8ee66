/*
 * Runnable that calls updateUserInfo on the activity's feedback agent when run; the thread it runs
 * on depends on where it is posted.
 */
package com.pa.manager.ui;

class FeedbackRefreshTask implements Runnable {
    final FeedbackActivity activity;

    FeedbackRefreshTask(FeedbackActivity paramFeedbackActivity) {
        this.activity = paramFeedbackActivity;
    }

    @Override
    public void run() {
        // Runs the feedback agent's blocking updateUserInfo() call.
        this.activity.feedbackAgent.updateUserInfo();
    }
}
