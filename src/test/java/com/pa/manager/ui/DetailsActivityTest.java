/*
 * Tests DetailsActivity for a single invitation, opened through the shared open helper with the
 * invitation id in the "appointment" extra. Three users are registered before each test; only the
 * first two are friends, and login() switches who acts next. Invitations.create makes the
 * logged-in user the creator and the trailing users invitees; its third argument is the
 * participant cap, shown as 0/3 for 3. Each test clicks a control and checks texts, drawables,
 * toasts, started activities, or the event read back through Api into UserSession. It waits with
 * runUntil wherever the server reply is asynchronous.
 */
package com.pa.manager.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.Button;
import android.widget.TextView;

import com.pa.manager.AppDriver;
import com.pa.manager.social.Api;
import com.pa.manager.social.Invitation;
import com.pa.manager.social.Invitations;
import com.pa.manager.social.Invitations.User;
import com.pa.manager.social.Privacy;
import com.pa.manager.social.R;
import com.pa.manager.social.ResponseState;
import com.pa.manager.social.UserSession;

import cn.sharesdk.framework.ShareSDK;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** The details of an invitation: what it shows, like, join / accept / refuse, QR, invite, edit, pages. */
@RunWith(RobolectricTestRunner.class)
public class DetailsActivityTest {

    private User me;
    private User friend;
    /**
     * Not befriended with anyone; it acts as an unrelated user who tries to join an open
     * invitation after it is full.
     */
    private User third;

    @Before
    public void setUp() {
        AppDriver.useStandIn();
        third = Invitations.register("小刚");
        friend = Invitations.register("小红");
        me = Invitations.register("小明");
        Invitations.befriend(me, friend);
    }

    /**
     * Package-visible so EvaluateActivityTest can reuse it. setup() runs the whole activity
     * lifecycle, then 300 ms of run time lets the details load before callers read views.
     */
    static DetailsActivity open(Invitation inv) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DetailsActivity.class).putExtra("appointment", inv.id);
        DetailsActivity details = Robolectric.buildActivity(DetailsActivity.class, intent).setup().get();
        AppDriver.run(300);
        return details;
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Responding to an invitation changes the add button's label once the server answers, so this
     * polls until the label reads the expected text.
     */
    private static void waitFor(DetailsActivity details, String addButtonText) {
        AppDriver.runUntil(() -> addButtonText.equals(text(details, R.id.add)));
    }

    @Test
    public void showsTheInvitationWithItsParticipants() {
        // Created by me with the friend invited and a cap of 3. Nobody has joined yet, so it shows
        // 0 joined, 1 pending (the friend) and 0/3, and the creator sees the edit label on the add
        // button.
        Invitation inv = Invitations.create("周末爬山", Privacy.PRIVATE, 3, friend);
        DetailsActivity details = open(inv);
        List<String> texts = AppDriver.texts(details);
        assertTrue(texts.contains("周末爬山"));
        assertTrue(texts.contains("咖啡馆"));
        assertTrue(texts.contains("参加（0人）:"));
        assertTrue(texts.contains("待定（1人）:"));
        assertTrue(texts.contains("小红"));
        assertTrue(texts.contains("0/3"));
        assertEquals("编辑", text(details, R.id.add));
        // The time view must begin with start_time from index 5 up to index 16; the leading
        // characters and anything after index 16 are not compared.
        String start = inv.start_time.substring(5, 16);
        assertTrue(text(details, R.id.detail_items_tvtime), text(details, R.id.detail_items_tvtime).startsWith(start));
    }

    @Test
    public void likeIsSentAndCounted() {
        Invitation inv = Invitations.create("周末爬山", Privacy.PRIVATE, -1, friend);
        DetailsActivity details = open(inv);
        // The count and the selected icon change at once on click, before any reply comes back.
        details.findViewById(R.id.detail_items_butpraise).performClick();
        assertEquals("1", text(details, R.id.detail_items_tvpraise));
        AppDriver.assertShowsOnly(R.drawable.invitation_comment_praise_selecte, details.findViewById(R.id.butpraise_image));
        AppDriver.run(500);
        // The list is fetched again after 500 ms so that getLikeNum is read from what the server
        // stored, not from the view.
        AppDriver.call(cb -> Api.submitAppointmentListRequest(cb));
        assertEquals(1, UserSession.getInstance().getEvent(inv.id).getLikeNum());
    }

    @Test
    public void invitedFriendAcceptsOrRefuses() {
        Invitation hike = Invitations.create("周末爬山", Privacy.PRIVATE, -1, friend);
        Invitation film = Invitations.create("看电影", Privacy.PRIVATE, -1, friend);
        // The friend is the invitee here, so the friend logs in to get the join and refuse
        // buttons: hike is accepted and film refused, each checked in the label and in my_status.
        friend.login();
        DetailsActivity details = open(hike);
        assertEquals("加入", text(details, R.id.detail_butAccepted));
        details.findViewById(R.id.detail_butAccepted).performClick();
        waitFor(details, "已加入");
        assertEquals(ResponseState.ACCEPT, UserSession.getInstance().getEvent(hike.id).my_status);

        DetailsActivity other = open(film);
        other.findViewById(R.id.detail_butreject).performClick();
        waitFor(other, "已拒绝");
        assertEquals(ResponseState.REFUSE, UserSession.getInstance().getEvent(film.id).my_status);
    }

    @Test
    public void anyoneJoinsAnOpenInvitationUntilItIsFull() {
        // Created by me, open and capped at 1. The friend fetches the details first so the session
        // holds the event, then joins and takes the only place.
        Invitation inv = Invitations.create("双人羽毛球", Privacy.OPEN, 1);
        friend.login();
        AppDriver.call(cb -> Api.submitAppointmentDetailRequest(inv.id, 0, cb));
        DetailsActivity details = open(inv);
        // An open invitation offers no refuse button to a user who was not invited.
        assertEquals(android.view.View.GONE, details.findViewById(R.id.detail_butreject).getVisibility());
        details.findViewById(R.id.detail_butAccepted).performClick();
        waitFor(details, "已加入");

        third.login();
        AppDriver.call(cb -> Api.submitAppointmentDetailRequest(inv.id, 0, cb));
        DetailsActivity full = open(inv);
        full.findViewById(R.id.detail_butAccepted).performClick();
        // The third user's join is turned down with the full toast; the status stays UNJOINED and
        // the join button stays visible.
        AppDriver.runUntil(() -> "人数已满".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        assertEquals(ResponseState.UNJOINED, full.appointment.my_status);
        assertEquals(android.view.View.VISIBLE, full.findViewById(R.id.detail_butAccepted).getVisibility());
    }

    @Test
    public void qrPopupOnlyForAnOpenInvitation() {
        DetailsActivity closed = open(Invitations.create("周末爬山", Privacy.PRIVATE, -1, friend));
        closed.findViewById(R.id.detail_items_butQRimag).performClick();
        // For a private invitation the tap never builds the popup, so qrPopup stays null.
        assertNull(closed.qrPopup);

        DetailsActivity open = open(Invitations.create("看电影", Privacy.OPEN, -1));
        open.findViewById(R.id.detail_items_butQRimag).performClick();
        assertTrue(open.qrPopup.isShowing());
        long t = SystemClock.uptimeMillis();
        // A single ACTION_DOWN at (5, 5) inside the popup's content dismisses it.
        open.qrPopup.getContentView().dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
        assertFalse(open.qrPopup.isShowing());
    }

    @Test
    public void inviteFriendsOnlyAfterJoining() {
        Invitation inv = Invitations.create("周末爬山", Privacy.OPEN, -1, friend);
        DetailsActivity details = open(inv);
        // The creator counts as joined, so invite starts AddUserActivity for a result, with the
        // invitation id in the "userid" extra.
        details.findViewById(R.id.butrequest).performClick();
        Intent invite = shadowOf(details).getNextStartedActivityForResult().intent;
        assertEquals(AddUserActivity.class.getName(), invite.getComponent().getClassName());
        assertEquals(inv.id, invite.getLongExtra("userid", 0));

        friend.login();
        // The friend is only pending, so the same tap shows the not-joined toast instead of
        // starting a screen.
        DetailsActivity pending = open(inv);
        pending.findViewById(R.id.butrequest).performClick();
        assertEquals("未加入，无法邀请他人", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void creatorEditsAndOpensThePages() {
        Invitation inv = Invitations.create("周末爬山", Privacy.PRIVATE, -1, friend);
        DetailsActivity details = open(inv);
        // For the creator the add button opens the editor, titled 详情 and prefilled with the
        // invitation title.
        details.findViewById(R.id.add).performClick();
        addNewIncitaionActivity editor = (addNewIncitaionActivity) AppDriver.next();
        assertEquals("详情", text(editor, R.id.date_title));
        assertEquals("周末爬山", text(editor, R.id.ettext_title));

        details.findViewById(R.id.detail_items_moreInfo).performClick();
        Activity page = AppDriver.next();
        assertTrue(page instanceof MessageActivity);
        assertEquals("活动内容", text(page, R.id.date_title));
    }

    @Test
    public void participantListsByState() {
        Invitation inv = Invitations.create("周末爬山", Privacy.PRIVATE, -1, friend);
        DetailsActivity details = open(inv);
        // The pending list names the invited friend and must not show the year or date labels.
        details.findViewById(R.id.linear_tvundetermined).performClick();
        ListContentActivity pending = (ListContentActivity) AppDriver.next();
        AppDriver.run(100);
        assertEquals("待定邀约的人", text(pending, R.id.date_title));
        assertTrue(AppDriver.texts(pending).contains("小红"));
        assertFalse(AppDriver.texts(pending).contains("年份") || AppDriver.texts(pending).contains("日期"));

        details.findViewById(R.id.linear_tvaccept).performClick();
        ListContentActivity accepted = (ListContentActivity) AppDriver.next();
        AppDriver.run(100);
        // Before the friend responds, the joined list does not have the friend.
        assertFalse(AppDriver.texts(accepted).contains("小红"));

        // Once the friend accepts, the list of who joined has them (the creator is not listed).
        friend.login();
        AppDriver.call(cb -> Api.submitRespondToAppointment(UserSession.getInstance().getEvent(inv.id), ResponseState.ACCEPT, "", cb));
        me.login();
        DetailsActivity again = open(inv);
        again.findViewById(R.id.linear_tvaccept).performClick();
        ListContentActivity joined = (ListContentActivity) AppDriver.next();
        AppDriver.run(100);
        assertTrue(AppDriver.texts(joined).contains("小红"));
    }

    @Test
    public void shareSendsTheInvitationPageToWeChatAndCountsIt() throws Exception {
        AppDriver.call(cb -> Api.startSessionInit(cb));
        Invitation inv = Invitations.create("周末爬山", Privacy.OPEN, -1);
        final java.util.Map<String, Object> shared = new java.util.HashMap<String, Object>();
        // The answer records every param the activity sends to the share action and reports
        // completion at once; it is set back to null in finally so other tests get the default
        // behaviour.
        ShareSDK.setActionAnswer((platform, action, params, listener) -> {
            shared.putAll(params);
            listener.onComplete(platform, action, params);
        });
        try {
            DetailsActivity details = open(inv);
            details.findViewById(R.id.detail_items_butshare).performClick();
            // The success toast comes from the completion callback; the share count view then
            // reaches 1 once the count is reported.
            AppDriver.runUntil(() -> "分享成功".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
            assertEquals("日程宝邀约", shared.get("title"));
            assertTrue(String.valueOf(shared.get("text")).startsWith("周末爬山\n"));
            AppDriver.runUntil(() -> "1".equals(text(details, R.id.detail_items_textShare)));

            // The link is the invitation's page (appoint_share).
            String url = (String) shared.get("url");
            try (java.io.InputStream in = new java.net.URL(url).openStream()) {
                // With the \A delimiter, Scanner returns the whole response body as one token,
                // which must contain the title.
                assertTrue(new java.util.Scanner(in, "UTF-8").useDelimiter("\\A").next().contains("周末爬山"));
            }
        } finally {
            ShareSDK.setActionAnswer(null);
        }
    }

    @Test
    public void shareNeedsAnOpenInvitationAndAJoinedUser() {
        // A private invitation is refused with its own toast before anything is shared. An open
        // one is refused too when the acting user, the friend, has not joined.
        DetailsActivity closed = open(Invitations.create("周末爬山", Privacy.PRIVATE, -1, friend));
        closed.findViewById(R.id.detail_items_butshare).performClick();
        assertEquals("私密的邀约，无法分享", ShadowToast.getTextOfLatestToast());

        Invitation open = Invitations.create("看电影", Privacy.OPEN, -1, friend);
        friend.login();
        open(open).findViewById(R.id.detail_items_butshare).performClick();
        assertEquals("未加入，无法分享", ShadowToast.getTextOfLatestToast());
    }
}
