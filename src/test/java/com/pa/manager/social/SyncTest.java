package com.pa.manager.social;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;

import com.pa.manager.AppDriver;
import com.pa.manager.application.NotificationState;
import com.pa.manager.ui.LoginActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/** Two-way schedule sync with the backend: pull the update, merge it, push the pending items, map their ids. */
@RunWith(RobolectricTestRunner.class)
public class SyncTest {

    @Before
    public void setUp() {
        AppDriver.useStandIn();
        EventCache.clearCache();
        AppDriver.register("小同");
    }

    @Test
    public void syncButtonSendsTheLocalChangesAndTakesTheRemoteOnes() {
        // Another device of this user has committed an item; this one has a new item of its own.
        ApiResult committed = ApiRequests.commitSchedules(Arrays.asList(item(-900, "晨跑")));
        long remoteId = JsonUtil.getLong((Map) ((List) committed.values.get("id_map")).get(0), "id");
        EventModel local = item(0, "开会");
        EventCache.insertEvent(local);

        NotificationState.pendingCount = -1;
        SocialHomeActivity home = AppDriver.start(SocialHomeActivity.class);
        AppDriver.run(200);
        View sync = home.findViewById(R.id.schedule_sync);
        assertEquals(View.VISIBLE, sync.getVisibility());
        sync.performClick();
        AppDriver.runUntil(() -> !NotificationState.unreadFlag.get());

        assertEquals("晨跑", EventCache.getEvent(remoteId).title);
        assertFalse(EventCache.hasUnsyncedEvents());
        assertEquals(Arrays.asList("开会", "晨跑"), titles(pullFromServer()));
        // The schedule tab reloads on the update broadcast: nothing is left to sync.
        AppDriver.run(200);
        assertEquals(View.GONE, sync.getVisibility());
    }

    @Test
    public void loggingInOnANewDeviceBringsTheAccountsItems() {
        // Saved from the first device; this one has nothing yet.
        ApiResult committed = ApiRequests.commitSchedules(Arrays.asList(item(-901, "晨跑")));
        long remoteId = JsonUtil.getLong((Map) ((List) committed.values.get("id_map")).get(0), "id");
        LoginActivity login = AppDriver.start(LoginActivity.class);
        ((EditText) login.findViewById(R.id.username)).setText(UserSession.getInstance().getAccount());
        ((EditText) login.findViewById(R.id.userpwd)).setText(AppDriver.PASSWORD);
        login.onLoginClicked(null);
        assertTrue(AppDriver.waitForNext() instanceof SocialHomeActivity);
        // The start-up sync brings it among the items the 日程 tab lists.
        AppDriver.runUntil(() -> EventCache.getEvent(remoteId) != null);
    }

    @Test
    public void aSecondSyncWhileOneRunsOnlySaysSo() {
        EventCache.insertEvent(item(0, "开会"));
        NotificationState.pendingCount = -1;
        SocialHomeActivity home = AppDriver.start(SocialHomeActivity.class);
        AppDriver.run(200);
        View sync = home.findViewById(R.id.schedule_sync);

        sync.performClick();
        sync.performClick();
        assertEquals("正在同步", ShadowToast.getTextOfLatestToast());
        assertEquals(1, ShadowToast.shownToastCount());
        AppDriver.runUntil(() -> !NotificationState.unreadFlag.get());
        assertEquals(Arrays.asList("开会"), titles(pullFromServer()));
    }

    private static EventModel item(long id, String title) {
        EventModel event = new EventModel();
        event.id = id;
        event.title = title;
        event.start_time = "2030-01-02 09:00:00";
        event.end_time = event.scheme_end = "2030-01-02 09:30:00";
        event.scheme_start = event.start_time;
        return event;
    }

    /** Every item the server has for this user, as a fresh device pulls it. */
    private static List pullFromServer() {
        UserSession.getInstance().localScheduleVersion = 0;
        return (List) ApiRequests.getScheduleUpdate().values.get("update");
    }

    private static List<String> titles(List items) {
        List<String> titles = new ArrayList<String>();
        for (Object item : items) {
            titles.add((String) ((Map) item).get("title"));
        }
        titles.sort(null);
        return titles;
    }
}
