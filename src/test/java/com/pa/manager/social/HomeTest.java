package com.pa.manager.social;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TabHost;

import com.pa.manager.AppDriver;
import com.pa.manager.application.NotificationState;
import com.pa.manager.application.Notifier;
import com.pa.manager.ui.AddTodoActivity;
import com.pa.manager.ui.DetailsActivity;
import com.pa.manager.ui.FeedbackActivity;
import com.pa.manager.ui.MeInformationActivity;
import com.pa.manager.ui.MeLaunchAgreementAcitivity;
import com.pa.manager.ui.MeSettingActivity;
import com.pa.manager.ui.PKActivity;
import com.pa.manager.ui.TimeConfigActivity;
import com.pa.manager.ui.JumpActivity;
import com.pa.manager.ui.LifeCurveActivity;
import com.pa.manager.ui.LoginActivity;
import com.pa.manager.ui.widget.BadgeLabel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.concurrent.CountDownLatch;

/** The main screen: its five tabs, the guest on 日程, badges, Back, the start-up sync and the deep links. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    /** The update broadcasts sent while a test runs. */
    private final List<String> heard = new ArrayList<String>();

    /**
     * Runs before every test, so no notification flag, home init mode or cached DataCenter data
     * carries over from the previous test. The receiver is registered again on the current
     * application each time.
     */
    @Before
    public void setUp() {
        AppDriver.useStandIn();
        NotificationState.clearAll();
        // afterAnAutoLoginStartTheSyncWaitsThreeSeconds sets this to 1 and then checks that the
        // home screen puts it back to -1. The -1 here keeps every other test away from that
        // start-up path.
        NotificationState.homeInitMode = -1;
        DataCenter.resetAll();
        IntentFilter filter = new IntentFilter();
        for (String action : UPDATES) {
            filter.addAction(action);
        }
        // The receiver stores only the action name and keeps repeats. awaitSync tests with
        // containsAll, so neither order nor duplicates change when the wait ends.
        LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication()).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                heard.add(intent.getAction());
            }
        }, filter);
    }

    /**
     * The same list feeds both the receiver's filter and awaitSync's wait condition. An action
     * added here is therefore both heard and waited for.
     */
    private static final List<String> UPDATES = Arrays.asList("com.pa.manager.ACTION_APPOINTMENT_UPDATE",
            "com.pa.manager.FRIEND_UPDATE", "com.pa.manager.ACTION_FRIEND_REQUEST_UPDATE",
            "com.pa.manager.ACTION_GROUP_UPDATE");

    /** Runs until the start-up sync has sent its update broadcasts and rebuilt the alarms. */
    private void awaitSync() {
        // First phase: runs the looper until each of the four actions has been heard at least
        // once.
        AppDriver.runUntil(() -> heard.containsAll(UPDATES));
        // Second phase: the latch is counted down by a task queued on AlarmExecutors.executor
        // after the broadcasts arrived. The wait ends only when that executor has reached this
        // task.
        CountDownLatch alarmsDone = new CountDownLatch(1);
        AlarmExecutors.executor.execute(alarmsDone::countDown);
        AppDriver.runUntil(() -> alarmsDone.getCount() == 0);
    }

    /** Logs the account in on the login screen and returns the home screen it opens. */
    private static SocialHomeActivity loginToHome(String phone) {
        // onLoginClicked is called directly with a null view rather than through a click. The cast
        // on waitForNext throws ClassCastException if the login opens some other screen.
        LoginActivity login = AppDriver.start(LoginActivity.class);
        ((EditText) login.findViewById(R.id.username)).setText(phone);
        ((EditText) login.findViewById(R.id.userpwd)).setText(AppDriver.PASSWORD);
        login.onLoginClicked(null);
        return (SocialHomeActivity) AppDriver.waitForNext();
    }

    /** An open invitation of the logged-in user, created through the app's Api. */
    private static Invitation createInvitation(String title, Long... invitees) {
        // The invitation is created for the current user, and each id passed in becomes a required
        // person. With no ids, nobody else is invited.
        Invitation invitation = Invitation.createByCurrentUser();
        for (Long invitee : invitees) {
            invitation.addRequiredPerson(invitee);
        }
        invitation.title = title;
        invitation.privacy = Privacy.OPEN;
        // The start is two 86400000 ms days past the app's current date. The pattern's digits are
        // literal, so the time is always 10:00:00: today 2027-03-05 gives "2027-03-07 10:00:00".
        long inTwoDays = TimeUtil.currentDateTime(false).toDate().getTime() + 2 * 86400000L;
        invitation.start_time = new SimpleDateFormat("yyyy-MM-dd 10:00:00").format(new Date(inTwoDays));
        // A result other than 1 fails the test here, before the invitation's id is used.
        assertEquals(1, AppDriver.call(cb -> Api.submitCreateAppointment(invitation, new ArrayList(), cb)).result);
        return invitation;
    }

    private static TabHost tabs(SocialHomeActivity home) {
        return (TabHost) home.findViewById(android.R.id.tabhost);
    }

    /** The views of a type under the view, in view order. */
    private static <T> List<T> all(View view, Class<T> type) {
        List<T> found = new ArrayList<T>();
        if (type.isInstance(view)) {
            found.add(type.cast(view));
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                found.addAll(all(((ViewGroup) view).getChildAt(i), type));
            }
        }
        return found;
    }

    /**
     * The fragment now in realtabcontent, which is the one the selected tab shows.
     */
    private static Fragment shownTab(SocialHomeActivity home) {
        return home.getSupportFragmentManager().findFragmentById(R.id.realtabcontent);
    }

    @Test
    public void homeAfterLoginShowsTheFiveTabs() {
        String phone = AppDriver.register("小红");
        SocialHomeActivity home = loginToHome(phone);

        List<String> texts = AppDriver.texts(home);
        // The tab labels are the last five texts on screen, in tab order.
        assertEquals(Arrays.asList("日程", "通讯录", "约", "发现", "我"), texts.subList(texts.size() - 5, texts.size()));
        Class[] types = { ScheduleTabFragment.class, ContactsFragment.class, InvitationListFragment.class,
                DiscoveryFragment.class, MeTabFragment.class };
        // Each tab is recognized by one text it shows once loaded, paired by index with its
        // fragment class above.
        String[] shown = { "待办提醒", "新的朋友", "暂时没有约", "约会、圈子和日程 PK 全面升级", "小红" };
        for (int i = 0; i < types.length; i++) {
            tabs(home).setCurrentTab(i);
            // The copy into a local is needed because the lambda below cannot capture the changing
            // shown[i].
            String text = shown[i];
            // Tab content loads asynchronously, so the test runs the looper until the text appears
            // instead of for a fixed time.
            AppDriver.runUntil(() -> AppDriver.texts(home).contains(text));
            assertTrue(types[i].isInstance(shownTab(home)));
        }
        // Back on 日程: its header and list show again.
        tabs(home).setCurrentTab(0);
        AppDriver.runUntil(() -> AppDriver.texts(home).contains("待办提醒"));
        // The sync button on the schedule header must exist once the tab shows again.
        assertTrue(home.findViewById(R.id.schedule_sync) != null);
        // The login started the sync, and waiting here lets it finish inside this test.
        awaitSync();
    }

    @Test
    public void theMeTabLeadsToItsScreens() {
        AppDriver.register("小灰");
        // The screen is started directly, without going through the login screen, right after
        // registering.
        SocialHomeActivity home = AppDriver.start(SocialHomeActivity.class);
        tabs(home).setCurrentTab(4);
        // Gives the 我 tab time to inflate its rows before they are clicked.
        AppDriver.run(300);
        // rows and screens are paired by index. Reordering one array without the other breaks the
        // check.
        int[] rows = { R.id.me_profile, R.id.me_launched, R.id.me_pk, R.id.me_life_curve, R.id.me_routine,
                R.id.me_feedback, R.id.me_setting };
        Class[] screens = { MeInformationActivity.class, MeLaunchAgreementAcitivity.class, PKActivity.class,
                LifeCurveActivity.class, TimeConfigActivity.class, FeedbackActivity.class, MeSettingActivity.class };
        for (int i = 0; i < rows.length; i++) {
            home.findViewById(rows[i]).performClick();
            // For the PK row a choice dialog opens first. Its first item is picked, and only then
            // is PKActivity started.
            if (rows[i] == R.id.me_pk) {
                // PK first asks for the cycle.
                shadowOf(org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
            }
            // getNextStartedActivity takes intents in start order, so each pass sees the one
            // started by its own click.
            Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            assertEquals(screens[i].getName(), started.getComponent().getClassName());
        }
    }

    @Test
    public void thePlusOnTheScheduleTabOpensSchedulingAndAdvancesTheGuide() {
        AppDriver.register("小青");
        SocialHomeActivity home = AppDriver.start(SocialHomeActivity.class);
        // A new account sees the first step of the guide on the schedule tab.
        assertTrue(AppDriver.texts(home).contains("（1/3）熟悉日程添加功能，点击上方＋号；"));

        // rsv_test opens the to-do editor, and the schedule card opens the schedule screen.
        home.findViewById(R.id.rsv_test).performClick();
        assertTrue(AppDriver.next() instanceof AddTodoActivity);
        home.findViewById(R.id.relativeLayout_manin).performClick();
        assertTrue(AppDriver.next() instanceof ScheduleManagerActivity);
        // onResume is called by hand, as when returning to the tab. That is when the guide moves
        // to step 2.
        shownTab(home).onResume();
        AppDriver.run(100);
        assertTrue(AppDriver.texts(home).contains("（2/3）保存一个固定计划的日程；"));
    }

    @Test
    public void theScheduleTabKeepsOneWorkingHeaderWhenTheScreenIsRecreated() {
        AppDriver.register("小金");
        // setup takes the activity through create, start and resume before recreate rebuilds it.
        org.robolectric.android.controller.ActivityController<SocialHomeActivity> c =
                Robolectric.buildActivity(SocialHomeActivity.class).setup();
        // As on a rotation: the system rebuilds the screen with its fragments.
        c.recreate();
        AppDriver.run(100);
        SocialHomeActivity home = c.get();
        // After recreation, exactly one child fragment may remain. A second header added on
        // rebuild would make this count 2.
        assertEquals(1, shownTab(home).getChildFragmentManager().getFragments().size());
        home.findViewById(R.id.relativeLayout_manin).performClick();
        assertTrue(AppDriver.next() instanceof ScheduleManagerActivity);
    }

    @Test
    public void aGuestIsHeldOnTheScheduleTab() {
        // No account is registered first, so the screen opens as a guest.
        SocialHomeActivity home = AppDriver.start(SocialHomeActivity.class);
        assertTrue(shownTab(home) instanceof ScheduleTabFragment);

        // As a guest, choosing 约 leaves the schedule tab shown, starts the login screen and
        // finishes home.
        tabs(home).setCurrentTab(2);
        AppDriver.run(300);
        assertTrue(shownTab(home) instanceof ScheduleTabFragment);
        assertTrue(AppDriver.next() instanceof LoginActivity);
        assertTrue(home.isFinishing());
    }

    @Test
    public void badgesFollowTheNewFlags() {
        AppDriver.register("小黄");
        SocialHomeActivity home = AppDriver.start(SocialHomeActivity.class);
        // The badges over the tabs, in tab order: 通讯录 then 约.
        BadgeLabel contacts = all(tabs(home), BadgeLabel.class).get(0);
        BadgeLabel invitations = all(tabs(home), BadgeLabel.class).get(1);
        assertFalse(contacts.isShown());
        assertFalse(invitations.isShown());

        NotificationState.setNewAppointments();
        NotificationState.setNewGroups();
        // Setting the flags alone leaves the badges hidden. They change only after this notice is
        // handled.
        Notifier.notifyAction("com.pa.manager.social.hot");
        AppDriver.run(100);
        assertTrue(contacts.isShown());
        assertTrue(invitations.isShown());

        // Opening 约 counts as seeing the new invitations.
        tabs(home).setCurrentTab(2);
        AppDriver.run(300);
        // Opening 约 clears only the appointment flag. The contacts badge is left shown.
        assertFalse(invitations.isShown());
        assertFalse(NotificationState.hasNewAppointments());
        assertTrue(contacts.isShown());
    }

    @Test
    public void backAsksBeforeQuitting() {
        AppDriver.register("小白");
        SocialHomeActivity home = AppDriver.start(SocialHomeActivity.class);

        // The first Back only opens the dialog. The negative button closes it and home stays open.
        home.onBackPressed();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // run(0) runs the tasks already posted, so the dismissal is applied before the checks.
        AppDriver.run(0);
        assertFalse(dialog.isShowing());
        assertFalse(home.isFinishing());

        // The second Back opens a new dialog. Its positive button finishes home.
        home.onBackPressed();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppDriver.run(0);
        assertTrue(home.isFinishing());
    }

    @Test
    public void startUpSyncFillsTheCaches() {
        String phone = AppDriver.register("小绿");
        // The id is read right after 小绿 registers, before 小蓝 registers and becomes the current
        // user.
        long friend = UserSession.getInstance().id;
        AppDriver.register("小蓝");
        // 小蓝 sends 小绿 a friend request with that greeting.
        assertEquals(1, AppDriver.call(cb -> Api.submitAddFriend(Arrays.asList(friend), "我是小蓝", cb)).result);
        Invitation invitation = createInvitation("周末爬山", friend);
        // Both the in-memory and the stored caches are wiped, so all that 小绿 sees comes from the
        // start-up sync.
        DataCenter.resetAll();
        DataCache.clearAll();

        SocialHomeActivity home = loginToHome(phone);
        // The 日程 tab reloads on the sync's broadcast and lists the invitation waiting for my reply.
        ListView list = all(shownTab(home).getView(), ListView.class).get(0);
        // The list reaches three rows only once the tab has reloaded on the sync's broadcast.
        AppDriver.runUntil(() -> list.getCount() == 3);
        // Scrolling to the third row puts its texts into the view tree that texts() reads.
        list.setSelection(2);
        AppDriver.run(100);
        assertTrue(AppDriver.texts(home).contains("周末爬山"));
        assertTrue(AppDriver.texts(home).contains("新的邀约"));
        assertEquals(1, DataCenter.friendRequestCache.values().size());
        // The alarms were rebuilt, the invitation's reminder among them.
        awaitSync();
        assertEquals("周末爬山", AlarmRepository.findNextDoneAlarm().getTitle());

        // What the sync fetched was saved and comes back on the next start.
        DataCenter.resetAll();
        DataCache.loadAll();
        assertEquals("周末爬山", UserSession.getInstance().getEvent(invitation.id).title);
        assertEquals("我是小蓝", ((FriendRequest) DataCenter.friendRequestCache.values().get(0)).verify_content);
    }

    @Test
    public void afterAnAutoLoginStartTheSyncWaitsThreeSeconds() {
        String phone = AppDriver.register("小粉");
        // 小粉's id, read before 小棕 registers, so that 小棕's friend request goes to 小粉.
        long me = UserSession.getInstance().id;
        AppDriver.register("小棕");
        AppDriver.call(cb -> Api.submitAddFriend(Arrays.asList(me), "你好", cb));
        AppDriver.login(phone);

        // Mode 1 stands for the start after an auto login. The home screen reads it and resets it
        // to -1.
        NotificationState.homeInitMode = 1;
        AppDriver.start(SocialHomeActivity.class);
        assertEquals(-1, NotificationState.homeInitMode);
        // At 2.5 s nothing has been fetched yet. The requests arrive only after the sync has run.
        AppDriver.run(2500);
        assertTrue(DataCenter.friendRequestCache.values().isEmpty());
        awaitSync();
        assertEquals(1, DataCenter.friendRequestCache.values().size());
    }

    @Test
    public void aLinkOpensItsInvitation() {
        AppDriver.register("小紫");
        // An invitation with no invitees, owned by 小紫.
        Invitation invitation = createInvitation("读书会");
        // Clearing memory makes the details screen fetch the invitation rather than find it
        // cached.
        DataCenter.resetAll();

        // ac=1 with an id opens home first and then the invitation's details.
        follow("rcb://open?ac=1&id=" + invitation.id);
        assertTrue(AppDriver.next() instanceof SocialHomeActivity);
        Activity details = AppDriver.waitForNext();
        assertTrue(details instanceof DetailsActivity);
        AppDriver.runUntil(() -> AppDriver.texts(details).contains("读书会"));
        // The stored appointment id is reset to -1 once it has been used.
        assertEquals(-1, NotificationState.lastAppointmentId);
    }

    @Test
    public void aLinkOpensTheLifeCurveAndAGuestLogsInFirst() {
        // A non-numeric id starts nothing. A guest following a numeric id is sent to the login
        // screen instead.
        follow("rcb://open?ac=1&id=x");
        assertNull(AppDriver.next());
        follow("rcb://open?ac=1&id=7");
        assertTrue(AppDriver.next() instanceof LoginActivity);
        assertEquals(-1, NotificationState.lastAppointmentId);

        AppDriver.register("小橙");
        // ac=2 opens the life curve through home, and the flag asking home to open it is then
        // cleared.
        follow("rcb://open?ac=2");
        assertTrue(AppDriver.next() instanceof SocialHomeActivity);
        assertTrue(AppDriver.next() instanceof LifeCurveActivity);
        assertFalse(NotificationState.openLifeCurveOnHome);
    }

    private static void follow(String url) {
        // setup runs JumpActivity through create, start and resume with the VIEW intent, as a
        // followed link would.
        Robolectric.buildActivity(JumpActivity.class, new Intent(Intent.ACTION_VIEW, Uri.parse(url))).setup();
    }
}
