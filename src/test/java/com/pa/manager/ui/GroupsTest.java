/*
 * Robolectric tests drive the circle screens end to end through AppDriver, checking each step both
 * on screen and in UserSession. Each test registers users, befriends and logs one in, then builds
 * a circle with createCircle. createCircle walks GroupActivity's add button, NewGroupActivity, the
 * InputActivity editor and AddPartivipant, and returns the id taken from the GroupDetailsActivity
 * that opens afterwards. The helpers type, closed and details hide the editor round trip and the
 * waits for server answers. Saved changes are read back by logging in again and calling
 * UserSession.getJoinedGroup.
 */
package com.pa.manager.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.pa.manager.AppDriver;
import com.pa.manager.Users;
import com.pa.manager.social.Api;
import com.pa.manager.social.DataCenter;
import com.pa.manager.social.Group;
import com.pa.manager.social.Privacy;
import com.pa.manager.social.R;
import com.pa.manager.social.UserSession;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** Circles: the list, creating one, its details and the one-field editors, against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class GroupsTest {

    @Before
    public void setUp() {
        AppDriver.useStandIn();
        // Clearing the session's local data keeps circles cached by an earlier test out of this
        // one.
        UserSession.getInstance().clearLocalData();
    }

    /** Types text into the editor the screen opened and confirms it. */
    private static InputActivity type(String text) {
        // The cast throws if the screen started anything other than an InputActivity, so a wrong
        // navigation fails here rather than later.
        return type((InputActivity) AppDriver.next(), text);
    }

    private static InputActivity type(InputActivity input, String text) {
        ((EditText) input.findViewById(R.id.edittext_other_nickname)).setText(text);
        // The editor is returned so the caller can read its result or wait for it to finish.
        input.findViewById(R.id.add).performClick();
        return input;
    }

    /** Runs until the editor closes itself, then destroys it as the system would. */
    private static void closed(InputActivity input) {
        AppDriver.runUntil(input::isFinishing);
        // Under Robolectric, finishing an activity does not run its destroy step, so it is called
        // by hand once isFinishing turns true.
        input.onDestroy();
    }

    private static GroupDetailsActivity details(long groupId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GroupDetailsActivity.class)
                .putExtra("grouplist_id", groupId);
        // The cached circle is captured before the screen is built, so the wait below can tell the
        // server's answer apart from the cached copy the screen may show first.
        Object cached = DataCenter.groupCache.get(groupId);
        GroupDetailsActivity screen = Robolectric.buildActivity(GroupDetailsActivity.class, intent).setup().get();
        // The screen shows the server's answer to its circle request once it comes.
        AppDriver.runUntil(() -> screen.group != null && screen.group != cached);
        return screen;
    }

    /** A circle of the logged-in user with the given friend, made through NewGroupActivity. */
    private static long createCircle(String name, Users friend) {
        GroupActivity circles = AppDriver.start(GroupActivity.class);
        circles.findViewById(R.id.add).performClick();
        NewGroupActivity form = (NewGroupActivity) AppDriver.next();
        form.findViewById(R.id.newgroup_name).performClick();
        // The request intent is read before the editor runs, because receiveResult needs that same
        // intent to match the request the form made.
        Intent editor = shadowOf(form).peekNextStartedActivityForResult().intent;
        InputActivity input = type(name);
        // Robolectric does not pass results between activities by itself, so the editor's result
        // code and intent are handed to the form here.
        shadowOf(form).receiveResult(editor, shadowOf(input).getResultCode(), shadowOf(input).getResultIntent());
        assertEquals(name, form.tvName.getText().toString());

        form.findViewById(R.id.participant_add).performClick();
        AddPartivipant pick = (AddPartivipant) AppDriver.next();
        pick.add_personn_all.performItemClick(null, 0, 0);
        // The short run lets the chosen list refresh before its child count is checked.
        AppDriver.run(100);
        assertEquals(2, pick.add_personnel.getChildCount());
        pick.findViewById(R.id.add).performClick();
        // Creating the circle waits on a server answer before the details screen starts, hence
        // waitForNext rather than next.
        GroupDetailsActivity created = (GroupDetailsActivity) AppDriver.waitForNext();
        assertEquals(name, created.group.name);
        // The form is expected to close itself once it has handed over to the details screen.
        assertTrue(form.isFinishing());
        return created.group.id;
    }

    @Test
    public void noCircleShowsTheSamplesAndAnEmptyNameIsRefused() {
        // The user is registered but never logged in; with no circles the grid shows sample
        // circles, and "徒步圈" is one of their texts.
        Users.register("我");
        GroupActivity circles = AppDriver.start(GroupActivity.class);
        AppDriver.run(300);
        assertEquals(View.VISIBLE, circles.findViewById(R.id.group_gridView_list).getVisibility());
        assertTrue(AppDriver.texts(circles).contains("徒步圈"));

        circles.findViewById(R.id.add).performClick();
        NewGroupActivity form = (NewGroupActivity) AppDriver.next();
        form.findViewById(R.id.participant_add).performClick();
        assertEquals("圈子名称不能为空", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        // An empty name only raises the alert, so nothing may have been started.
        assertNull(AppDriver.next());
    }

    @Test
    public void createACircleWithAFriendAndListIt() {
        Users zhang = Users.register("张三");
        Users me = Users.register("我");
        me.befriend(zhang).login();
        long id = createCircle("徒步", zhang);

        Group group = UserSession.getInstance().getJoinedGroup(id);
        // The two members are the creator and the friend picked in createCircle; a new circle is
        // expected to be private.
        assertEquals(2, group.getMemberCount());
        assertEquals(Privacy.PRIVATE, group.privacy);

        GroupActivity circles = AppDriver.start(GroupActivity.class);
        // The list fills from an asynchronous request, so the test waits for the name before
        // checking the "(2人)" member count.
        AppDriver.runUntil(() -> AppDriver.texts(circles).contains("徒步"));
        assertTrue(AppDriver.texts(circles).contains("(2人)"));
    }

    @Test
    public void ownerRenamesMakesPublicShowsQrAndRemovesAMember() {
        Users zhang = Users.register("张三");
        Users li = Users.register("李四");
        Users me = Users.register("我");
        me.befriend(zhang).befriend(li).login();
        long id = createCircle("徒步", zhang);

        final GroupDetailsActivity screen = details(id);
        screen.findViewById(R.id.newgroup_name).performClick();
        InputActivity name = type("爬山");
        closed(name);
        screen.findViewById(R.id.newgroup_remark).performClick();
        InputActivity remarks = type("周末爬山");
        closed(remarks);

        screen.findViewById(R.id.group_switch).performClick();
        // The QR row becomes visible only after the privacy switch has made the circle open.
        AppDriver.runUntil(() -> screen.findViewById(R.id.newgroup_recode).getVisibility() == View.VISIBLE);
        screen.findViewById(R.id.newgroup_recode).performClick();
        GroupRcodeActivity qr = (GroupRcodeActivity) AppDriver.next();
        assertTrue(((ImageView) qr.findViewById(R.id.recode_image)).getDrawable() instanceof BitmapDrawable);

        // Logging in again reloads the session, so the checks below read what the server kept
        // rather than the screen's copy.
        me.login();
        Group group = UserSession.getInstance().getJoinedGroup(id);
        assertEquals("爬山", group.name);
        assertEquals("周末爬山", group.remarks);
        assertEquals(Privacy.OPEN, group.privacy);

        // The owner removes a member: the cell after "add" switches to remove mode, then a member.
        GroupDetailsActivity shown = details(id);
        int members = shown.group.getMembers().size();
        // Cells are the members, then "add" at index size, then the remove toggle at size + 1;
        // with two members, add is cell 2 and the toggle is cell 3.
        shown.memberGrid.performItemClick(null, members + 1, members + 1);
        assertTrue(shown.removeMode);
        AppDriver.assertShowsOnly(R.drawable.dele, shown.memberAdapter.getView(1, null, shown.memberGrid).findViewById(R.id.image_selector));
        // Member order is not fixed, so 张三's cell is found by id.
        int zhangCell = shown.group.getMembers().get(0).id == zhang.id ? 0 : 1;
        shown.memberGrid.performItemClick(null, zhangCell, zhangCell);
        // Removal is confirmed through the count label, which drops from 2 to 1.
        AppDriver.runUntil(() -> shown.memberCountText.getText().toString().equals("圈子人数(1)"));

        // My nickname in it, then adding a member through the "add" cell.
        shown.findViewById(R.id.newgroup_nickname).performClick();
        // The editor is recreated, as when the phone turns, before the nickname is confirmed.
        InputActivity nickname = type(Robolectric.buildActivity(InputActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().recreate().get(), "小明");
        // The instance returned by type is the recreated one, so closed waits on that instance
        // rather than the one recreate tore down.
        closed(nickname);
        // With one member left, the add cell has moved to index 1.
        shown.memberGrid.performItemClick(null, 1, 1);
        AddPartivipant pick = (AddPartivipant) AppDriver.next();
        pick.add_personn_all.performItemClick(null, 0, 0);
        pick.findViewById(R.id.add).performClick();
        assertTrue(AppDriver.waitForNext() instanceof GroupDetailsActivity);
        me.login();
        Group changed = UserSession.getInstance().getJoinedGroup(id);
        // The two members are now the owner and 李四, picked as the first friend.
        assertEquals(2, changed.getMemberCount());
        assertEquals("小明", changed.getMyNickname());
    }

    @Test
    public void aCircleIsPickedForAnotherScreen() {
        Users zhang = Users.register("张三");
        Users me = Users.register("我");
        me.befriend(zhang).login();
        long id = createCircle("火锅", zhang);

        // The isaddGroupMember extra makes the list return the tapped circle instead of opening
        // it.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GroupActivity.class).putExtra("isaddGroupMember", true);
        GroupActivity circles = Robolectric.buildActivity(GroupActivity.class, intent).setup().get();
        ((android.widget.ListView) circles.findViewById(R.id.group_list)).performItemClick(null, 0, 0);
        assertTrue(circles.isFinishing());
        // Row 0 is the only circle here, so its id must come back together with result code 1242.
        assertEquals(1242, shadowOf(circles).getResultCode());
        assertEquals(id, shadowOf(circles).getResultIntent().getLongExtra("grouplist_id", 0));
    }

    @Test
    public void aMemberMayNotRemoveButQuitsAndAStrangerJoinsFromSearch() {
        Users zhang = Users.register("张三");
        Users li = Users.register("李四");
        Users me = Users.register("我");
        me.befriend(zhang).login();
        long id = createCircle("集邮同好", zhang);
        Group group = UserSession.getInstance().getJoinedGroup(id);
        group.privacy = Privacy.OPEN;
        // Privacy is opened through Api directly; AppDriver.call waits for the callback, so the
        // search further down can find the circle.
        AppDriver.call(cb -> Api.submitModifyGroupPrivacy(group, cb));

        zhang.login();
        GroupDetailsActivity screen = details(id);
        int members = screen.group.getMembers().size();
        // The same toggle cell the owner uses leaves a plain member out of remove mode.
        screen.memberGrid.performItemClick(null, members + 1, members + 1);
        assertFalse(screen.removeMode);
        assertEquals("删除并退出", ((android.widget.Button) screen.findViewById(R.id.but_dele)).getText().toString());
        screen.findViewById(R.id.but_dele).performClick();
        AppDriver.runUntil(screen::isFinishing);
        // Logging in again refreshes the session, so the null below shows the quit reached the
        // server.
        zhang.login();
        assertNull(UserSession.getInstance().getJoinedGroup(id));

        li.login();
        AddFriendsActivity search = AppDriver.start(AddFriendsActivity.class);
        // 李四 is neither a friend nor a member; the partial name "集邮" must still find the open
        // circle.
        search.filterEdit.setText("集邮");
        search.filterEdit.onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_SEARCH);
        AppDriver.runUntil(() -> search.adapter.getCount() > 0);
        search.filterListView.performItemClick(null, 0, 0);
        GroupDetailsActivity found = (GroupDetailsActivity) AppDriver.next();
        assertEquals("加入圈子", ((android.widget.Button) found.findViewById(R.id.but_dele)).getText().toString());
        found.findViewById(R.id.but_dele).performClick();
        // The button label switches from join to "删除并退出" once the join has been accepted.
        AppDriver.runUntil(() -> "删除并退出".equals(((android.widget.Button) found.findViewById(R.id.but_dele)).getText().toString()));
        li.login();
        assertNotNull(UserSession.getInstance().getJoinedGroup(id));
    }
}
