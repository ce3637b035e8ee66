/*
 * Drives schedule sync end to end under Robolectric. Each test seeds items through a direct commit
 * or the local EventCache, then triggers a sync from the home screen's sync button, a fresh login
 * or Api.startPendingSync. It then checks the local cache and a full pull from the server. setUp
 * runs before every test so each one starts with an empty cache and a newly registered user, whose
 * session every API call here uses. The helpers build a one-day item and compare server contents
 * as sorted title lists, so the order in which items arrive does not matter.
 */
package com.pa.manager.social;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.pa.manager.AppDriver;
import com.pa.manager.application.NotificationState;
import com.pa.manager.ui.AddTodoActivity;
import com.pa.manager.ui.LoginActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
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
        // The cache is cleared before registering, so no item left by an earlier test counts as
        // pending or shows up in a pull.
        EventCache.clearCache();
        AppDriver.register("小同");
    }

    @Test
    public void syncButtonSendsTheLocalChangesAndTakesTheRemoteOnes() {
        // Another device of this user has committed an item; this one has a new item of its own.
        ApiResult committed = ApiRequests.commitSchedules(Arrays.asList(item(-900, "晨跑")));
        // Only one item was committed, so the first id_map entry is that item's, and its "id" is
        // the server id that the cache is later looked up by.
        long remoteId = JsonUtil.getLong((Map) ((List) committed.values.get("id_map")).get(0), "id");
        // Id 0 with a plain insert leaves the item local and unsynced, which is why the sync view
        // is expected to be visible below.
        EventModel local = item(0, "开会");
        EventCache.insertEvent(local);

        NotificationState.homeInitMode = -1;
        SocialHomeActivity home = AppDriver.start(SocialHomeActivity.class);
        // Advancing 200 ms lets the home screen finish loading, so the sync view's visibility
        // reflects the pending item before it is read.
        AppDriver.run(200);
        View sync = home.findViewById(R.id.schedule_sync);
        assertEquals(View.VISIBLE, sync.getVisibility());
        sync.performClick();
        // NotificationState.syncRunning is the shared flag the sync clears when it ends; waiting
        // on it covers both the push and the pull.
        AppDriver.runUntil(() -> !NotificationState.syncRunning.get());

        assertEquals("晨跑", EventCache.getEvent(remoteId).title);
        assertFalse(EventCache.hasUnsyncedEvents());
        // The expected list is in natural String order, which compares UTF-16 code units: 开
        // (U+5F00) sorts before 晨 (U+6668), matching titles().
        assertEquals(Arrays.asList("开会", "晨跑"), titles(pullFromServer()));
        // The schedule tab reloads on the update broadcast: nothing is left to sync.
        AppDriver.run(200);
        assertEquals(View.GONE, sync.getVisibility());
    }

    @Test
    public void loggingInOnANewDeviceBringsTheAccountsItems() {
        // Saved from the first device; this one has nothing yet.
        ApiResult committed = ApiRequests.commitSchedules(Arrays.asList(item(-901, "晨跑")));
        // Same id_map lookup as in the first test; the cache must hold the item under this server
        // id once the start-up sync is done.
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
        NotificationState.homeInitMode = -1;
        SocialHomeActivity home = AppDriver.start(SocialHomeActivity.class);
        AppDriver.run(200);
        View sync = home.findViewById(R.id.schedule_sync);

        sync.performClick();
        // The second click comes before any time is advanced, so the first sync is still marked
        // running when it arrives.
        sync.performClick();
        assertEquals("正在同步", ShadowToast.getTextOfLatestToast());
        // Exactly one toast in total shows that the first click starts its sync silently and only
        // the refused second click speaks.
        assertEquals(1, ShadowToast.shownToastCount());
        AppDriver.runUntil(() -> !NotificationState.syncRunning.get());
        // A single 开会 on the server shows the pending item was pushed once, not once per click.
        assertEquals(Arrays.asList("开会"), titles(pullFromServer()));
    }

    @Test
    public void deletingAWholeSeriesReachesTheServer() {
        EventModel series = item(0, "站会");
        // A daily series from 2030-01-02 09:00 whose end_time is 2030-01-03 09:30 should yield one
        // generated day for each of the two dates.
        series.cycle = Recurrence.DAILY;
        series.end_time = "2030-01-03 09:30:00";
        EventCache.insertEvent(series);
        // GregorianCalendar months are zero-based, so month 0 here is January 2030, the month the
        // series falls in.
        java.util.Calendar january = new java.util.GregorianCalendar(2030, 0, 1);
        // Its days are made, then the series and its days are synced.
        EventCache.getEventsOfMonth(january);
        AppDriver.call(cb -> Api.startPendingSync(cb));

        // After the first sync the first listed day of January has an id, and that id is passed as
        // a String extra, the form AddTodoActivity reads.
        long day = EventCache.getEventsOfMonth(january).get(0).id;
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AddTodoActivity.class).putExtra("id", String.valueOf(day));
        Robolectric.buildActivity(AddTodoActivity.class, intent).setup().get().findViewById(R.id.delate).performClick();
        ArrayList<View> found = new ArrayList<View>();
        // The delete choice dialog offers its options as views, so the one labelled 全部删除 is found
        // by text rather than by id.
        ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewsWithText(found, "全部删除", View.FIND_VIEWS_WITH_TEXT);
        found.get(0).performClick();
        AppDriver.call(cb -> Api.startPendingSync(cb));

        // The series itself and each of its days are deleted on the server too.
        for (Object item : pullFromServer()) {
            // Every item in the pull, the series and each of its days, must carry status "d" after
            // the second sync.
            assertEquals("d", ((Map) item).get("status"));
        }
    }

    private static EventModel item(long id, String title) {
        EventModel event = new EventModel();
        event.id = id;
        event.title = title;
        event.start_time = "2030-01-02 09:00:00";
        // end_time and scheme_end share one value and scheme_start copies start_time, so the item
        // spans exactly 09:00 to 09:30 on one day.
        event.end_time = event.scheme_end = "2030-01-02 09:30:00";
        event.scheme_start = event.start_time;
        return event;
    }

    /** Every item the server has for this user, as a fresh device pulls it. */
    private static List pullFromServer() {
        // This overwrites the session's stored version, so any later sync in the same test also
        // starts from version 0.
        UserSession.getInstance().localScheduleVersion = 0;
        return (List) ApiRequests.getScheduleUpdate().values.get("update");
    }

    private static List<String> titles(List items) {
        List<String> titles = new ArrayList<String>();
        for (Object item : items) {
            titles.add((String) ((Map) item).get("title"));
        }
        // Passing null sorts by natural String order, which makes the comparison independent of
        // server order.
        titles.sort(null);
        return titles;
    }
}
