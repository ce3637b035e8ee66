/*
 * Checks push handling for a freshly registered user. setUp subscribes a receiver for the listed
 * actions on LocalBroadcastManager and records each action it gets into sent. Tests feed messages
 * and notifications through PushConstants and then check NotificationState flags, a home tab's
 * badge, the recorded broadcasts and the screen started. useStandIn replaces the broadcast manager
 * first, so the receiver sees only this test's broadcasts.
 */
package com.pa.manager.push.jpush;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TabHost;

import com.pa.manager.AppDriver;
import com.pa.manager.application.NotificationState;
import com.pa.manager.social.Api;
import com.pa.manager.social.PushConstants;
import com.pa.manager.social.SocialHomeActivity;
import com.pa.manager.social.UserSession;
import com.pa.manager.ui.widget.BadgeLabel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** Push: set-up at start, messages turned into badges and the broadcasts the screens listen for, opened notifications. */
@RunWith(RobolectricTestRunner.class)
public class PushTest {

    /**
     * Only these actions reach the recorder. Any other broadcast is not recorded, so
     * sent.isEmpty() covers just these.
     */
    private static final String[] ACTIONS = {
            "com.pa.manager.ACTION_FRIEND_REQUEST_UPDATE", "com.pa.manager.ACTION_FRIEND_DELETE",
            "com.pa.manager.ACTION_GROUP_UPDATE", "com.pa.manager.ACTION_GROUP_LEAVE",
            "com.pa.manager.ACTION_APPOINTMENT_UPDATE", "com.pa.manager.ACTION_APPOINTMENT_EVALUATION_UPDATE",
            "com.pa.manager.ACTION_SCHEDULE_UPDATE", "com.pa.manager.social.hot"};

    private final Application app = RuntimeEnvironment.getApplication();

    /** The in-process broadcasts sent, in order. */
    private final List<String> sent = new CopyOnWriteArrayList<String>();

    @Before
    public void setUp() {
        AppDriver.useStandIn();
        AppDriver.register("小推");
        // Cleared after register, so the flags the tests check start empty whatever registering
        // set.
        NotificationState.clearAll();
        IntentFilter filter = new IntentFilter();
        for (String action : ACTIONS) {
            filter.addAction(action);
        }
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                sent.add(intent.getAction());
            }
        }, filter);
    }

    @Test
    public void aPushMessageRaisesItsBadgeAndBroadcast() {
        NotificationState.homeInitMode = -1;
        SocialHomeActivity home = AppDriver.start(SocialHomeActivity.class);
        View badge = badgeOfTab(home, "约");
        // The badge starts hidden, so VISIBLE below can only come from the push.
        assertEquals(View.GONE, badge.getVisibility());

        PushConstants.deliverMessage(app, "你有一个新的约", "{\"type\":\"appointment\",\"id\":7}");
        // The badge is checked after 100 ms. The broadcast is awaited separately with runUntil
        // because it is not required by then.
        AppDriver.run(100);
        assertEquals(View.VISIBLE, badge.getVisibility());
        AppDriver.runUntil(() -> sent.contains("com.pa.manager.ACTION_APPOINTMENT_UPDATE"));
    }

    @Test
    public void eachKindOfPushSetsItsFlagAndSendsWhatItsScreensListenFor() {
        // Each row pairs the extras JSON of a push with the action it must send. Waiting for each
        // action in turn makes a missing one fail at its own row.
        String[][] kinds = {
                {"{\"type\":\"friend_request\"}", "com.pa.manager.ACTION_FRIEND_REQUEST_UPDATE"},
                {"{\"type\":\"friend_delete\"}", "com.pa.manager.ACTION_FRIEND_DELETE"},
                {"{\"type\":\"group\"}", "com.pa.manager.ACTION_GROUP_UPDATE"},
                {"{\"type\":\"group_leave\",\"id\":5}", "com.pa.manager.ACTION_GROUP_LEAVE"},
                {"{\"type\":\"evaluation\",\"id\":3,\"evaluation_id\":4}", "com.pa.manager.ACTION_APPOINTMENT_EVALUATION_UPDATE"},
                {"{\"type\":\"schedule\"}", "com.pa.manager.ACTION_SCHEDULE_UPDATE"}};
        for (String[] kind : kinds) {
            PushConstants.deliverNotification(app, 1, kind[0]);
            AppDriver.runUntil(() -> sent.contains(kind[1]));
        }
        // After all six pushes the friend-request and group flags are set, while appointments stay
        // unset because no appointment push was sent.
        assertTrue(NotificationState.hasNewFriendRequests());
        assertTrue(NotificationState.hasNewGroups());
        assertFalse(NotificationState.hasNewAppointments());
        // The evaluation push with id 3 and evaluation_id 4 is kept as the single entry "3-4".
        assertEquals(Collections.singleton("3-4"), NotificationState.getEvaluations());
        // The count is exact: three of the six kinds must also send the hot broadcast, so an extra
        // or missing one fails.
        assertEquals(3, Collections.frequency(sent, "com.pa.manager.social.hot"));
    }

    @Test
    public void aPushWithoutReadableExtrasIsIgnored() {
        // Null extras, text that is not JSON and a type with no handling must each leave no
        // broadcast and no flag.
        PushConstants.deliverMessage(app, "你好", null);
        PushConstants.deliverMessage(app, "你好", "not json");
        PushConstants.deliverMessage(app, "你好", "{\"type\":\"news\"}");
        // 500 ms gives a late broadcast time to arrive before the test checks that none did.
        AppDriver.run(500);
        assertTrue(sent.isEmpty());
        assertFalse(NotificationState.hasContactsUpdate() || NotificationState.hasInvitationUpdate());
    }

    @Test
    public void anOpenedNotificationOpensHome() {
        // Opening a notification with null extras must still lead home.
        PushConstants.openNotification(app, 1, null);
        AppDriver.run(100);
        assertTrue(AppDriver.next() instanceof SocialHomeActivity);
    }

    @Test
    public void setUpAtStartTakesTheTagsAndKeepsPushOutOfTheSleepTime() {
        AppDriver.call(cb -> Api.startSessionInit(cb));
        assertTrue(PushConstants.initialized);
        // Compared as sets, so the order of the tags does not matter.
        assertEquals(new HashSet<String>(Arrays.asList("android", "v1301")), PushConstants.tags);
        // The default sleep time 22:30-07:00 allows push from 7 to 21 o'clock, every day.
        assertEquals(7, PushConstants.pushDays.size());
        assertEquals(7, PushConstants.pushStartHour);
        assertEquals(21, PushConstants.pushEndHour);

        // A sleep time that starts after midnight leaves push allowed until the day ends.
        UserSession.getInstance().sleepTime = "01:00-08:00";
        PushInitializer.configureQuietTime();
        assertEquals(8, PushConstants.pushStartHour);
        assertEquals(23, PushConstants.pushEndHour);
    }

    /** The badge drawn on the indicator of a home tab. */
    private static View badgeOfTab(SocialHomeActivity home, String tab) {
        TabHost tabs = (TabHost) home.findViewById(android.R.id.tabhost);
        // The tab's indicator view is reached through Robolectric's shadows of TabHost and TabSpec
        // by the tab's tag, then searched for a BadgeLabel.
        View found = find(shadowOf(shadowOf(tabs).getSpecByTag(tab)).getIndicatorAsView());
        assertTrue(found != null);
        return found;
    }

    private static View find(View view) {
        // Depth first in child order, so the first BadgeLabel found wins; null means the subtree
        // has none.
        if (view instanceof BadgeLabel) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
