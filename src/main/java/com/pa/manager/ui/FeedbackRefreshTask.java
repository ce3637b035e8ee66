package com.pa.manager.ui;

class FeedbackRefreshTask implements Runnable {
    final FeedbackActivity activity;

    FeedbackRefreshTask(FeedbackActivity paramFeedbackActivity) {
        this.activity = paramFeedbackActivity;
    }

    @Override
    public void run() {
        // Runs the feedback agent's d() call.
        this.activity.feedbackAgent.d();
    }
}
