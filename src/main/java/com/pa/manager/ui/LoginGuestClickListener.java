/*
 * Enters the app without signing in: notification refresh and session sync are switched off and
 * homeInitMode is set to -1. Every open activity is finished, and only after that is the social
 * home screen opened and this screen closed.
 */
package com.pa.manager.ui;

import android.view.View;

import com.pa.manager.application.NotificationState;
import com.pa.manager.application.PAApplication;
import com.pa.manager.social.SocialHomeActivity;
import com.pa.manager.social.UserSession;

class LoginGuestClickListener implements View.OnClickListener {
    final LoginActivity activity;

    LoginGuestClickListener(LoginActivity paramActivity) {
        activity = paramActivity;
    }

    @Override
    public void onClick(View paramView) {
        NotificationState.setRefreshNeeded(false);
        UserSession.getInstance().setSyncFlag(false);
        NotificationState.homeInitMode = -1;

        PAApplication.getInstance().finishAllActivities();
        activity.openActivity(SocialHomeActivity.class);
        activity.finish();
    }
}
