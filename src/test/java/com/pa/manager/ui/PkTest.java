/*
 * Exercises the schedule PK flow between two accounts that become friends through a friend request
 * each way. Tests switch accounts with switchTo, which logs in and refreshes all server data. They
 * plan events locally with plan, sync some of them, then launch a PK from the 我 tab through the
 * cycle dialog and the friend picker. The outcome follows from each side's planned hours. The
 * result screen's labels and buttons are checked, and then the other account finds the same PK
 * among its 日程 reminders.
 */
package com.pa.manager.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.support.v4.app.FragmentTabHost;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.pa.manager.AppDriver;
import com.pa.manager.social.Api;
import com.pa.manager.social.EventCache;
import com.pa.manager.social.EventModel;
import com.pa.manager.social.PkCycle;
import com.pa.manager.social.PkRecord;
import com.pa.manager.social.R;
import com.pa.manager.social.ScheduleManagerActivity;
import com.pa.manager.social.SocialHomeActivity;
import com.pa.manager.social.UserSession;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.LocalDate;
import java.util.Collections;

/** Schedule PK: from the 我 tab pick a cycle and a friend, launch, and act on the result. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PkTest {

    /**
     * Filled in by friends(); each phone number is both the login and the name shown for that side
     * of a PK.
     */
    private String myPhone;
    private String friendPhone;

    @Before
    public void setUp() {
        AppDriver.useStandIn();
    }

    /** Registers a friend and me, makes us friends through friend requests; I am logged in. */
    private void friends() {
        friendPhone = AppDriver.register("小红");
        // register leaves the new account logged in, so its id is read straight after each
        // registration.
        long friendId = UserSession.getInstance().id;
        myPhone = AppDriver.register("小明");
        long myId = UserSession.getInstance().id;
        // Each side sends a request to the other, and the second one, sent by the friend,
        // completes the friendship.
        AppDriver.call(cb -> Api.submitAddFriend(Collections.singletonList(friendId), "你好", cb));
        AppDriver.login(friendPhone);
        AppDriver.call(cb -> Api.submitAddFriend(Collections.singletonList(myId), "你好", cb));
        // Ends logged in as me, with friends and PKs loaded.
        switchTo(myPhone);
    }

    /** Logs the account in and loads its friends, circles, invitations and PKs. */
    private static void switchTo(String phone) {
        AppDriver.login(phone);
        AppDriver.call(cb -> Api.submitRefreshAll(cb));
    }

    /** Plans hours today on this device, not synced yet. */
    private static void plan(int hours) {
        EventModel event = new EventModel();
        event.title = "写周报";
        event.start_time = LocalDate.now() + " 09:00:00";
        // last_time is in minutes: plan(4) gives 240.
        event.last_time = hours * 60;
        // Kept only in the local cache; the other account sees it only after sync.
        EventCache.insertEvent(event);
    }

    private static void sync() {
        AppDriver.call(cb -> Api.startSyncOnce(cb));
    }

    private static SocialHomeActivity tab(int index) {
        SocialHomeActivity home = AppDriver.start(SocialHomeActivity.class);
        ((FragmentTabHost) home.findViewById(android.R.id.tabhost)).setCurrentTab(index);
        // Lets the tab switch and the fragment attach finish before callers look up views.
        AppDriver.run(100);
        return home;
    }

    private static void pickItem(ListView list, int position) {
        // Passes a real row built by the adapter, so listeners that read the clicked view receive
        // one.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
    }

    /** 我 → 日程PK → a cycle → the only friend → 确定: the result screen of the new PK. */
    private PkResultActivity launchPk(int cycle) {
        tab(4).findViewById(R.id.me_pk).performClick();
        // The cycle is a position in the dialog's list; position 1 gives a week PK.
        pickItem(((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getListView(), cycle);
        PKActivity pk = (PKActivity) AppDriver.next();
        // The friend list holds the one friend, at position 0.
        pickItem((ListView) pk.findViewById(R.id.pkuser), 0);
        pk.findViewById(R.id.add).performClick();
        // The result screen starts only after the server answers, so this waits instead of taking
        // the next screen at once.
        return (PkResultActivity) AppDriver.waitForNext();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static Class<?> openedBy(View button) {
        button.performClick();
        // Pops the next start recorded on the application; the result is null when nothing was
        // started or the intent has no explicit component.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return next == null ? null : next.getComponent() == null ? null : classOf(next);
    }

    private static Class<?> classOf(Intent intent) {
        try {
            return Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void launchFromMeTabOverTheChosenCycle() {
        friends();
        PkResultActivity result = launchPk(1);

        // Neither side planned anything, so the PK ends in a draw.
        assertEquals("势均力敌", text(result, R.id.pkresult));
        assertEquals("我", text(result, R.id.me));
        assertEquals(friendPhone, text(result, R.id.pk_user));
        PkRecord pk = UserSession.getInstance().getPkRecord(result.getIntent().getLongExtra("pkresult_id", 0));
        assertEquals(PkCycle.week, pk.range);
        AppDriver.shot(result, "pk-draw");

        // "找人PK" opens the picker again, over the same cycle.
        assertEquals(PKActivity.class, openedBy(result.findViewById(R.id.confirm)));
    }

    @Test
    public void loserCanSyncAndPlanWinnerSeesReminderAndMarksItRead() {
        friends();
        switchTo(friendPhone);
        plan(4);
        sync();
        switchTo(myPhone);
        plan(1);

        PkResultActivity lost = launchPk(0);
        assertEquals("PK失败", text(lost, R.id.pkresult));
        assertEquals(lost.getString(R.string.textfailpk, friendPhone), text(lost, R.id.pkresult_reminder));
        assertEquals("立即规划时间", text(lost, R.id.confirm));
        View syncButton = lost.findViewById(R.id.confirm_sync);
        // A loser gets a sync button next to the planning button.
        assertEquals(View.VISIBLE, syncButton.getVisibility());
        syncButton.performClick();
        // Sync is asynchronous, and the wait ends once its result dialog is showing.
        AppDriver.runUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        assertEquals("同步成功", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertEquals(ScheduleManagerActivity.class, openedBy(lost.findViewById(R.id.confirm)));

        // The friend finds the PK among the reminders of the 日程 tab, as a win.
        switchTo(friendPhone);
        long pkId = lost.getIntent().getLongExtra("pkresult_id", 0);
        SocialHomeActivity home = tab(0);
        // The 日程 tab's list is found by walking the tab content.
        ListView list = findList(home.findViewById(R.id.realtabcontent));
        View row = null;
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // The list mixes PK records with other items; the last PkRecord found is the one
            // tapped, and row stays null if there is none.
            if (list.getAdapter().getItem(i) instanceof PkRecord) {
                row = list.getAdapter().getView(i, null, list);
            }
        }
        row.findViewById(R.id.tv_invitaion_accepts).performClick();
        PkResultActivity won = (PkResultActivity) AppDriver.next();
        assertEquals("PK获胜", text(won, R.id.pkresult));
        // For the friend the sides swap: 我 moves to the opponent label and my phone moves to the
        // launcher's.
        assertEquals("我", text(won, R.id.pk_user));
        assertEquals(myPhone, text(won, R.id.me));
        AppDriver.shot(won, "pk-won");

        // Opening it marks it read: gone here and from the backend's unread list.
        AppDriver.runUntil(() -> UserSession.getInstance().getPkRecord(pkId) == null);
        AppDriver.call(cb -> Api.submitRefreshAll(cb));
        assertTrue(UserSession.getInstance().getUnreadPkRecords().isEmpty());
    }

    /**
     * Depth-first search that returns the first ListView it meets, or null when there is none.
     */
    private static ListView findList(View view) {
        if (view instanceof ListView) {
            return (ListView) view;
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                ListView found = findList(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
