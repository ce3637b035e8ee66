/*
 * Opens the 约 tab (index 2) of SocialHomeActivity and checks the invitation list against state
 * created through the Api. It covers loading, the status filter popup, the header that counts new
 * comments, the add button, joining from a row and the refusal when an invitation is full. setUp
 * makes 小红 and 小明 friends and leaves 小明 logged in. Tests that need the invitee's view log 小红 in
 * before opening the tab. openTab stores the activity in home; row builds views straight from the
 * fragment's adapter.
 */
package com.pa.manager.social;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v4.app.FragmentTabHost;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.pa.manager.AppDriver;
import com.pa.manager.application.NotificationState;
import com.pa.manager.social.Invitations.User;
import com.pa.manager.ui.AddincitaionActivity;
import com.pa.manager.ui.DetailsActivity;
import com.pa.manager.ui.NewEvaluateActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The 约 tab of the home screen: my invitations, the status filter, the header, "+", join and open. */
@RunWith(RobolectricTestRunner.class)
public class InvitationListFragmentTest {

    /**
     * me creates the invitations; friend is invited to them.
     */
    private User me;
    private User friend;
    private SocialHomeActivity home;

    @Before
    public void setUp() {
        AppDriver.useStandIn();
        friend = Invitations.register("小红");
        me = Invitations.register("小明");
        Invitations.befriend(me, friend);
    }

    private InvitationListFragment openTab() {
        // Each call starts a new home activity and replaces home.
        home = AppDriver.start(SocialHomeActivity.class);
        FragmentTabHost tabs = (FragmentTabHost) home.findViewById(android.R.id.tabhost);
        tabs.setCurrentTab(2);
        AppDriver.run(300);
        // The fragment is found by the tag string app_home_incitaion. After adapter is set, a
        // further 300 ms gives the load time to finish.
        InvitationListFragment tab = (InvitationListFragment) home.getSupportFragmentManager()
                .findFragmentByTag(home.getString(R.string.app_home_incitaion));
        AppDriver.runUntil(() -> tab.adapter != null);
        AppDriver.run(300);
        return tab;
    }

    private View row(InvitationListFragment tab, int position) {
        // No convertView is passed, so the row is a fresh view bound to the adapter's current
        // data.
        return tab.adapter.getView(position, null, tab.listView);
    }

    @Test
    public void tabLoadsMyInvitationsFromTheServer() {
        Invitations.create("周末爬山", Privacy.PRIVATE, -1, friend);
        // An empty list is added to the session's events; the row still appears because the tab
        // loads the invitation from the server.
        UserSession.getInstance().addEvents(new ArrayList());
        InvitationListFragment tab = openTab();
        AppDriver.runUntil(() -> tab.adapter.getCount() == 1);
        List<String> texts = AppDriver.texts(home);
        assertTrue(texts.contains("周末爬山"));
        // The people count 2 is the creator 小明 plus the one invitee.
        assertTrue(texts.contains("小明等2人"));
    }

    @Test
    public void statusFilterShowsTheChosenSet() {
        Invitations.create("周末爬山", Privacy.PRIVATE, -1, friend);
        Invitations.create("看电影", Privacy.PRIVATE, -1, friend);
        friend.login();
        // events.get(0) is one of the two invitations; refusing it leaves one pending.
        Invitation refused = (Invitation) UserSession.getInstance().getEvents().get(0);
        AppDriver.call(cb -> Api.submitRespondToAppointment(refused, ResponseState.REFUSE, "", cb));
        InvitationListFragment tab = openTab();
        // The default filter shows both invitations, the refused one included.
        assertEquals(2, tab.adapter.getCount());

        String[] labels = {"已拒绝", "待处理", "已加入", "已撤销", "全部"};
        // Expected counts per label: one refused, one pending, none joined or cancelled, 2 in all.
        int[] counts = {1, 1, 0, 0, 2};
        for (int i = 0; i < labels.length; i++) {
            tab.filterText.performClick();
            View popup = tab.popupWindow.getContentView();
            Button choice = null;
            // The button ids do not match their labels, so each choice is found by its text.
            for (int id : new int[]{R.id.btn_all, R.id.btn_accept, R.id.btn_edit, R.id.btn_share_wechat, R.id.btn_share_friend}) {
                Button b = (Button) popup.findViewById(id);
                if (b.getText().toString().equals(labels[i])) {
                    choice = b;
                }
            }
            choice.performClick();
            assertEquals(labels[i], tab.filterText.getText().toString());
            // The label is the assertion message, so a failure names the filter that miscounted.
            assertEquals(labels[i], counts[i], tab.adapter.getCount());
            AppDriver.run(600);
        }
    }

    @Test
    public void headerCountsNewCommentsAndOpensThem() {
        Invitation inv = Invitations.create("周末爬山", Privacy.PRIVATE, -1, friend);
        // The comment is written by me, the creator, while logged in.
        AppDriver.call(cb -> Api.submitEvaluateAppointment(inv, "几点出发？", null, cb));
        Evaluation comment = UserSession.getInstance().getEvent(inv.id).getEvaluations().get(0);
        // Marking the comment as new is what makes the header count it.
        NotificationState.addEvaluation(inv.id, comment.evaluationId);
        InvitationListFragment tab = openTab();
        TextView header = (TextView) tab.listView.findViewById(R.id.text_remind_invltalon);
        // The header text is the evaluate_size string formatted with a count of 1.
        assertEquals(home.getString(R.string.evaluate_size, 1), header.getText().toString());

        ((View) header.getParent()).performClick();
        NewEvaluateActivity comments = (NewEvaluateActivity) AppDriver.next();
        android.widget.ListView list = (android.widget.ListView) comments.findViewById(R.id.incitaion_list);
        AppDriver.runUntil(() -> list.getAdapter().getCount() == 1);
        AppDriver.run(200);
        assertTrue(AppDriver.texts(comments).contains("几点出发？"));
        assertTrue(AppDriver.texts(comments).contains("周末爬山"));
        list.performItemClick(null, 0, 0);
        assertTrue(AppDriver.waitForNext() instanceof DetailsActivity);
        // NotificationState is static and setUp does not clear it here, so the marks are removed
        // to keep them out of other tests.
        NotificationState.removeEvaluations(NotificationState.getEvaluations());
    }

    @Test
    public void plusOpensTheSearchScreen() {
        InvitationListFragment tab = openTab();
        // On the 约 tab the add button reads 添加.
        assertEquals("添加", ((TextView) home.findViewById(R.id.add)).getText().toString());
        home.findViewById(R.id.add).performClick();
        assertTrue(AppDriver.next() instanceof AddincitaionActivity);
    }

    @Test
    public void joinOnARowAcceptsAndARowOpensTheDetails() {
        Invitations.create("周末爬山", Privacy.PRIVATE, -1, friend);
        friend.login();
        InvitationListFragment tab = openTab();
        View row = row(tab, 0);
        TextView join = (TextView) row.findViewById(R.id.butStauts);
        // friend has not answered yet, so the row offers the join button.
        assertEquals(View.VISIBLE, join.getVisibility());
        join.performClick();
        TextView status = (TextView) row.findViewById(R.id.tv_type);
        // Joining goes through the Api, so the test waits for the row's status to read 已加入; the
        // join button is then hidden.
        AppDriver.runUntil(() -> "已加入".equals(status.getText().toString()));
        assertEquals(View.GONE, join.getVisibility());
        // Refetching confirms the server recorded ACCEPT, not just the row.
        AppDriver.call(cb -> Api.submitAppointmentListRequest(cb));
        assertEquals(ResponseState.ACCEPT, ((Invitation) UserSession.getInstance().getEvents().get(0)).my_status);

        // Header rows come first, so the first invitation sits at position getHeaderViewsCount().
        tab.listView.performItemClick(row, tab.listView.getHeaderViewsCount(), 0);
        Activity details = AppDriver.next();
        assertTrue(details instanceof DetailsActivity);
        assertTrue(AppDriver.texts(details).contains("周末爬山"));
    }

    @Test
    public void joiningAFullInvitationIsRefused() {
        User third = Invitations.register("小刚");
        Invitations.befriend(me, third);
        // Limit 1 with two invitees: once friend accepts, the one place is taken.
        Invitation inv = Invitations.create("双人羽毛球", Privacy.PRIVATE, 1, friend, third);
        friend.login();
        AppDriver.call(cb -> Api.submitRespondToAppointment(UserSession.getInstance().getEvent(inv.id), ResponseState.ACCEPT, "", cb));
        third.login();
        InvitationListFragment tab = openTab();
        View row = row(tab, 0);
        TextView join = (TextView) row.findViewById(R.id.butStauts);
        join.performClick();
        // third's join is refused with 人数已满 and the join button stays visible.
        AppDriver.runUntil(() -> "人数已满".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        assertEquals(View.VISIBLE, join.getVisibility());
    }
}
