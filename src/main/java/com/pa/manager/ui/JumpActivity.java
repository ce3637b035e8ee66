package com.pa.manager.ui;

import android.os.Bundle;

import com.pa.manager.application.BaseActivity;
import com.pa.manager.application.NotificationState;
import com.pa.manager.application.PAApplication;
import com.pa.manager.social.AppLog;
import com.pa.manager.social.SocialHomeActivity;
import com.pa.manager.social.UrlUtils;
import com.pa.manager.social.UserSession;

import java.util.Map;

/**
 * 说明：解析rcb://链接
 * 根据ac参数进行界面跳转
 *
 */
public class JumpActivity extends BaseActivity
{
    private void handleLink(String url) {
        AppLog.logInfo(url);
        // A null data string, a link with another scheme, or an "ac" other than "1" or "2" does
        // nothing here, and the activity still finishes.
        if (url != null && url.startsWith("rcb://")) {
            Map map = UrlUtils.parseQuery(url);
            final String action = (String) map.get("ac");
            if ("1".equals(action)) {
                final long appointmentId;
                try {
                    // A missing or non-numeric id makes the parse throw, and the method returns
                    // before any activity is closed.
                    appointmentId = Long.parseLong((String) map.get("id"));
                } catch (Exception e) {
                    AppLog.logThrowable(e);
                    return;
                }
                final PAApplication application = PAApplication.getInstance();
                application.finishAllActivities();
                if (!UserSession.getInstance().isLoggedIn()) {
                    openActivity(LoginActivity.class);
                }else {
                    // The appointment id is stored only for a logged-in user, so a link opened
                    // while logged out leads to login without keeping the id.
                    NotificationState.lastAppointmentId = appointmentId;
                    openActivity(SocialHomeActivity.class);
                }
            }else if ("2".equals(action)) {
                final PAApplication application = PAApplication.getInstance();
                application.finishAllActivities();
                if (!UserSession.getInstance().isLoggedIn()) {
                    openActivity(LoginActivity.class);
                }else {
                    NotificationState.openLifeCurveOnHome = true;
                    openActivity(SocialHomeActivity.class);
                }
            }
        }
    }

    @Override
    protected void initContent(Bundle savedInstanceState)
    {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String action = getIntent().getDataString();
        handleLink(action);
        // finish runs right after handleLink, so the activity does not stay on the back stack
        // under the screen it opened.
        finish();
    }
}
