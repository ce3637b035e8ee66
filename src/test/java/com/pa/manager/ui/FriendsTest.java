/*
 * Robolectric tests that drive the friend screens through AppDriver and then check both what is
 * displayed and what UserSession holds. The flows covered are searching users and circles,
 * sending, accepting and deleting friend requests, remarking a friend, inviting, unfriending and
 * sharing an invite. Each test registers users, logs one in, starts a screen and fires clicks,
 * editor actions or raw touch events. It then pumps the main looper with AppDriver.run or runUntil
 * until the expected state appears. Several tests log in again afterwards to read the stored
 * requests or friends from a fresh session rather than from the screen.
 */
package com.pa.manager.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.pa.manager.AppDriver;
import com.pa.manager.Users;
import com.pa.manager.social.Api;
import com.pa.manager.social.AvatarComposer;
import com.pa.manager.social.FriendRequest;
import com.pa.manager.social.Group;
import com.pa.manager.social.R;
import com.pa.manager.social.RequestState;
import com.pa.manager.social.UserProfile;
import com.pa.manager.social.UiUtils;
import com.pa.manager.social.UserSession;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import cn.sharesdk.framework.ShareSDK;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** Adding friends, friend requests and friend details, against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class FriendsTest {

    @Before
    public void setUp() {
        // Switching AppDriver's backend comes before clearing local data, so no session state from
        // an earlier test survives into this one.
        AppDriver.useStandIn();
        UserSession.getInstance().clearLocalData();
    }

    /**
     * Merges the extras into an explicit intent and drives the activity to resumed through
     * setup(); it is used where a screen needs extras that AppDriver.start does not pass.
     */
    private static <T extends Activity> T open(Class<T> type, Intent extras) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), type).putExtras(extras);
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /**
     * Linear scan of the adapter; items that are not a UserProfile, such as Group rows, are
     * skipped.
     */
    private static int positionOf(AddFriendsActivity screen, long userId) {
        for (int i = 0; i < screen.adapter.getCount(); i++) {
            Object item = screen.adapter.getItem(i);
            if (item instanceof UserProfile && ((UserProfile) item).id == userId) {
                return i;
            }
        }
        // Failing with the id tells which user the search did not return.
        throw new AssertionError("not found: " + userId);
    }

    private static AddFriendsActivity search(String keyword) {
        AddFriendsActivity screen = AppDriver.start(AddFriendsActivity.class);
        screen.filterEdit.setText(keyword);
        // Firing IME_ACTION_SEARCH runs the search the way the keyboard's search key would, rather
        // than on each typed character.
        screen.filterEdit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // Blocks until at least one result is bound, so every caller may rely on a non-empty
        // adapter.
        AppDriver.runUntil(() -> screen.adapter.getCount() > 0);
        return screen;
    }

    /** The message of the dialog shown after the progress dialog. */
    private static String dialogMessage() {
        // The latest dialog is first the progress dialog with the sending text, so waiting only
        // for a non-null dialog would return too early; this waits until a different message
        // replaces it.
        AppDriver.runUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && !"正在发送中..".equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString()));
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    @Test
    public void searchAUserAndSendARequestWithAMessage() {
        Users zhang = Users.register("张三丰");
        Users me = Users.register("我");
        AddFriendsActivity screen = search("张三丰");
        // The account line shows the phone of the last registered user, the one the search screen
        // runs as.
        assertTrue(AppDriver.texts(screen).contains("我的账号：" + me.phone));

        int position = positionOf(screen, zhang.id);
        // The view argument is null and the id equals the position, which is all the list's click
        // listener is given here.
        screen.filterListView.performItemClick(null, position, position);
        FriendsValidationActivity validation = (FriendsValidationActivity) AppDriver.next();
        // Sending a request, the screen has nothing to accept or refuse.
        assertTrue(Collections.disjoint(AppDriver.texts(validation), Arrays.asList("通过验证", "拒绝")));
        validation.messageEdit.setText("我是小明");
        validation.findViewById(R.id.add).performClick();
        assertEquals("发送成功...", dialogMessage());

        // Logging in as the recipient reloads requests for that account; the single request must
        // carry the sender's id and the typed message.
        zhang.login();
        List<FriendRequest> requests = UserSession.getInstance().getSortedFriendRequests();
        assertEquals(1, requests.size());
        assertEquals(me.id, requests.get(0).user_from);
        assertEquals("我是小明", requests.get(0).verify_content);
    }

    @Test
    public void aFriendFoundOpensDetailsAndARequestToOneselfIsRefused() {
        Users zhang = Users.register("张三丰");
        Users me = Users.register("张三丰的朋友");
        // The searcher is already a friend of the first user, so that row must open details while
        // the searcher's own row opens the validation screen.
        me.befriend(zhang).login();
        AddFriendsActivity screen = search("张三丰");

        int friend = positionOf(screen, zhang.id);
        screen.filterListView.performItemClick(null, friend, friend);
        assertTrue(AppDriver.next() instanceof FriendsDetails);

        int self = positionOf(screen, me.id);
        screen.filterListView.performItemClick(null, self, self);
        FriendsValidationActivity validation = (FriendsValidationActivity) AppDriver.next();
        validation.findViewById(R.id.add).performClick();
        // A request to oneself is answered with this message, and the screen stays open so the
        // user can go back.
        assertEquals("用户不存在", dialogMessage());
        assertTrue(!validation.isFinishing());
    }

    @Test
    @Config(qualifiers = "h800dp") // tall enough to show both rows
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void eachCircleFoundShowsAnAvatarOfItsOwnMembers() {
        Users zhang = Users.register("张三");
        Users li = Users.register("李四");
        Users.register("我");
        Group pair = Group.ofCurrentUser();
        pair.name = "读书会";
        pair.addMember(zhang.id);
        Group trio = Group.ofCurrentUser();
        trio.name = "读书会二组";
        trio.addMember(zhang.id);
        trio.addMember(li.id);
        AppDriver.call(cb -> Api.submitCreateGroup(pair, cb));
        AppDriver.call(cb -> Api.submitCreateGroup(trio, cb));
        // Background work waits until the main thread is free, so both rows are bound before their
        // avatar tasks run.
        ShadowPausedAsyncTask.overrideExecutor(task -> new Handler(Looper.getMainLooper()).post(task));
        AddFriendsActivity screen = search("读书会");
        // Lets the avatar tasks posted to the main looper run after both rows are bound.
        AppDriver.run(100);

        Bitmap photo = BitmapFactory.decodeResource(screen.getResources(), R.drawable.default_photo);
        // Each expected avatar is composed at the same 50dp square the row uses, from one copy of
        // the default photo per member.
        int size = UiUtils.dpToPx(screen, 50F);
        assertEquals(2, screen.adapter.getCount());
        for (int i = 0; i < 2; i++) {
            int members = ((Group) screen.adapter.getItem(i)).getMembers().size();
            ImageView avatar = screen.filterListView.getChildAt(i).findViewById(R.id.userhander);
            Bitmap shown = ((BitmapDrawable) avatar.getDrawable()).getBitmap();
            // For example, a circle whose getMembers() reports 3 entries must show the composition
            // of three default photos; a row showing another circle's avatar fails here.
            Bitmap ofItsMembers = AvatarComposer.compose(size, size, Collections.nCopies(members, photo));
            assertTrue("row " + i + ", " + members + " members", ofItsMembers.sameAs(shown));
        }
    }

    @Test
    public void acceptARequestAndSwipeAnotherAway() {
        Users me = Users.register("我");
        Users zhang = Users.register("张三");
        Users li = Users.register("李四");
        zhang.ask(me, "你好");
        li.ask(me, "hello");
        me.login();

        FriendsRequest screen = AppDriver.start(FriendsRequest.class);
        // Lets both requests load before the adapter is counted.
        AppDriver.run(200);
        assertEquals(2, screen.adapter.getCount());
        // The load order of the two requests is not fixed, so the accepting row is picked by
        // sender id.
        int zhangRow = screen.requests.get(0).user_from == zhang.id ? 0 : 1;

        TextView accept = screen.requestMap.get(zhangRow).actionButton;
        accept.performClick();
        // The accept button's text changes once the server confirms, and only then is the friend
        // stored.
        AppDriver.runUntil(() -> "已同意".equals(accept.getText().toString()));
        assertNotNull(UserSession.getInstance().getFriend(zhang.id));
        // Accepting adds the sender as a friend and never the current user.
        assertNull(UserSession.getInstance().getFriend(me.id));

        // Swipe li's row left, then tap the 删除 it uncovers.
        ViewGroup list = screen.findViewById(R.id.listView);
        // With two rows, the other request is at index 1 minus the accepted row.
        ViewGroup row = (ViewGroup) list.getChildAt(1 - zhangRow);
        // The gesture starts 10px inside the right edge at the row's vertical middle and moves
        // left 100px, then 200px, over 20ms, so it reads as a swipe and not a tap.
        float x = row.getWidth() - 10, y = row.getTop() + row.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, x - 100, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, x - 200, y, 0));
        // A swipe must not open the request the way a tap does.
        assertNull(AppDriver.next());
        ViewGroup menu = (ViewGroup) row.getChildAt(1);
        TextView delete = (TextView) menu.getChildAt(0);
        assertEquals("删除", delete.getText().toString());
        // The menu sits flush against the right edge, fully revealed; e.g. a 480px row with a 90px
        // button puts the menu at x 390.
        assertEquals(row.getWidth() - delete.getWidth(), (int) menu.getX());
        delete.performClick();
        AppDriver.runUntil(() -> screen.adapter.getCount() == 1);
        // Reloading from the server shows the deletion was stored and not only dropped from the
        // adapter.
        me.login();
        assertEquals(1, UserSession.getInstance().getSortedFriendRequests().size());
    }

    @Test
    public void openARequestAndAcceptItThere() {
        Users me = Users.register("我");
        Users zhang = Users.register("张三");
        zhang.ask(me, "我是张三");
        me.login();

        FriendsRequest screen = AppDriver.start(FriendsRequest.class);
        ((android.widget.ListView) screen.findViewById(R.id.listView)).performItemClick(null, 0, 0);
        FriendsValidationActivity validation = (FriendsValidationActivity) AppDriver.next();
        // The validation screen opens prefilled with the request's message.
        assertEquals("我是张三", validation.messageEdit.getText().toString());
        validation.findViewById(R.id.validation_add).performClick();
        AppDriver.runUntil(validation::isFinishing);
        assertNotNull(UserSession.getInstance().getFriend(zhang.id));
        // Accepting on the validation screen also updates the request object in the list screen's
        // own data.
        assertEquals(RequestState.ACCEPT, screen.requests.get(0).state);
    }

    @Test
    public void friendDetailsRefreshRemarkInviteAndUnfriend() {
        Users zhang = Users.register("张三");
        Users me = Users.register("我");
        me.befriend(zhang).login();

        // The details screen reads the friend's id from the "use_id" extra.
        FriendsDetails details = open(FriendsDetails.class, new Intent().putExtra("use_id", zhang.id));
        AppDriver.runUntil(() -> AppDriver.texts(details).contains("张三"));

        details.findViewById(R.id.freiendsdetails_remark).performClick();
        Intent remarkIntent = shadowOf(details).getNextStartedActivityForResult().intent;
        // Robolectric does not start the remark screen itself, so it is built from the captured
        // intent and its result is fed back by hand with receiveResult.
        OtherActivity remark = Robolectric.buildActivity(OtherActivity.class, remarkIntent).setup().get();
        ((EditText) remark.findViewById(R.id.edittext_other_nickname)).setText("老张");
        remark.findViewById(R.id.add).performClick();
        AppDriver.runUntil(remark::isFinishing);
        shadowOf(details).receiveResult(remarkIntent, shadowOf(remark).getResultCode(), shadowOf(remark).getResultIntent());
        assertTrue(AppDriver.texts(details).contains("老张"));
        // The new remark becomes the friend's display name in the session, not only on screen.
        assertEquals("老张", UserSession.getInstance().getFriend(zhang.id).getDisplayName());

        details.findViewById(R.id.but_agreement).performClick();
        Intent invite = shadowOf(details).getNextStartedActivity();
        assertEquals(addNewIncitaionActivity.class.getName(), invite.getComponent().getClassName());
        // The invite screen is given the friend's id under "userid".
        assertEquals(zhang.id, invite.getLongExtra("userid", 0));

        AppDriver.run(600);
        details.findViewById(R.id.add).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Unfriending needs confirming the dialog's positive button; the friend is then removed
        // locally, and the later re-login shows the server dropped it too.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppDriver.runUntil(() -> UserSession.getInstance().getFriend(zhang.id) == null);
        me.login();
        assertNull(UserSession.getInstance().getFriend(zhang.id));
    }

    @Test
    public void inviteWechatFriendsReportsTheShare() {
        Users.register("我");
        AddFriendsActivity screen = AppDriver.start(AddFriendsActivity.class);
        screen.findViewById(R.id.addfriends_share).performClick();
        // With no share answer set, the first tap is expected to end in the toast for a missing or
        // outdated app.
        AppDriver.runUntil(() -> "您的微信版本过低或者未安装，请检查后重试".equals(ShadowToast.getTextOfLatestToast()));

        // The platform reports the share from its own thread.
        ShareSDK.setActionAnswer((platform, action, params, listener) ->
                new Thread(() -> listener.onComplete(platform, action, params)).start());
        // The answer set above is static ShareSDK state, so the finally block clears it even when
        // an assertion fails, keeping other tests unaffected.
        try {
            AppDriver.run(600);
            screen.findViewById(R.id.addfriends_share).performClick();
            AppDriver.runUntil(() -> "分享成功".equals(ShadowToast.getTextOfLatestToast()));
            // After the background-thread callback, the screen must show the success toast and
            // hide its progress view.
            assertEquals(View.GONE, screen.findViewById(R.id.addfriends_schedule).getVisibility());
        } finally {
            ShareSDK.setActionAnswer(null);
        }
    }
}
