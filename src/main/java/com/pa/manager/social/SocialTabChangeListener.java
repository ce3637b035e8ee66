/*
 * Reacts to home tab switches by recording the tag as pageId, setting the page name and updating
 * the invitation badge.
 */
package com.pa.manager.social;

import android.widget.TabHost;

import com.pa.manager.application.NotificationState;

/**
 * Tab tags are the localized tab titles, so each tag is matched against getString of tabLabels.
 */
class SocialTabChangeListener implements TabHost.OnTabChangeListener {
    final SocialHomeActivity activity;

    SocialTabChangeListener(SocialHomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTabChanged(String tag) {
        this.activity.pageId = tag;
        
        // tabLabels and tabNames are parallel arrays that share one index.
        for (int i = 0; i < SocialHomeActivity.tabLabels.length; ++i) {
            // A tag that matches no label leaves the page name unchanged.
            if (tag.equals(this.activity.getString(SocialHomeActivity.tabLabels[i]))) {
                this.activity.setPageName(SocialHomeActivity.tabNames[i]);
                break;
            }
        }

        // The first tab returns right after naming and leaves the badge untouched. Any tab does
        // the same while no user is logged in.
        if (tag.equals(this.activity.getString(SocialHomeActivity.tabLabels[0])))
            return;

        if (!UserSession.getInstance().isLoggedIn())
            return;

        // The badge follows the new-appointment flag. On the third tab the flag is cleared and the
        // badge hidden.
        if (NotificationState.hasNewAppointments()) {
            this.activity.invitationBadge.show();
        } else {
            this.activity.invitationBadge.hide();
        }

        if (tag.equals(this.activity.getString(SocialHomeActivity.tabLabels[2]))) {
            NotificationState.clearAppointmentFlag();
            this.activity.invitationBadge.hide();
        }
    }
}
