/*
 * A FragmentTabHost that records the chosen tab id in the host BaseActivity's pageId. It keeps
 * signed-out users on the first tab by starting LoginActivity and finishing all activities instead
 * of switching.
 */
package com.pa.manager.social;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.FragmentTabHost;
import android.util.AttributeSet;

import com.pa.manager.application.BaseActivity;
import com.pa.manager.application.PAApplication;
import com.pa.manager.ui.LoginActivity;

public class MtabhostFragment extends FragmentTabHost {

    public MtabhostFragment(Context context) {
        super(context);

    }

    public MtabhostFragment(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onTabChanged(String tabId) {
        ((BaseActivity) getContext()).pageId = tabId;
        // pageId is already updated even if the switch is refused; the first tab is the one whose
        // id equals the text of tabLabels[0].
        if (!tabId.equals(getContext().getString(SocialHomeActivity.tabLabels[0]))) {
            // 未登录时只能停留在第一个标签页，其余标签跳转到登录
            if (!UserSession.getInstance().isLoggedIn()) {
                Intent intent = new Intent(getContext(), LoginActivity.class);
                getContext().startActivity(intent);
                PAApplication.getInstance().finishAllActivities();
                return;
            }
        }
        // Reached only for the first tab or a logged-in user.
        super.onTabChanged(tabId);
    }

}
