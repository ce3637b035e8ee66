package com.pa.manager.social;

import android.widget.TabHost;

import com.pa.manager.application.NotificationState;

/**
 * Tab tags are the localized tab titles, so each tag is matched against getString of tabTitleIds.
 */
class SocialTabChangeListener implements TabHost.OnTabChangeListener {
    final SocialHomeActivity activity;

    SocialTabChangeListener(SocialHomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTabChanged(String tag) {
        this.activity.pageId = tag;
        
        // tabTitleIds and tabPageNames are parallel arrays that share one index.
        for (int i = 0; i < SocialHomeActivity.tabTitleIds.length; ++i) {
            if (tag.equals(this.activity.getString(SocialHomeActivity.tabTitleIds[i]))) {
                this.activity.setPageName(SocialHomeActivity.tabPageNames[i]);
                break;
            }
        }

        // The first tab never changes the badge, and it is skipped even for users who are logged
        // in.
        if (tag.equals(this.activity.getString(SocialHomeActivity.tabTitleIds[0])))
            return;

        if (!UserSession.getInstance().isLoggedIn())
            return;

        if (NotificationState.hasNewAppointments()) {
            this.activity.badgeView.show();
        } else {
            this.activity.badgeView.hide();
        }

        // Opening the third tab counts as seeing the new appointments, so the flag is cleared and
        // the badge hidden after it was shown above.
        if (tag.equals(this.activity.getString(SocialHomeActivity.tabTitleIds[2]))) {
            NotificationState.clearAppointmentFlag();
            this.activity.badgeView.hide();
        }
    }
}
