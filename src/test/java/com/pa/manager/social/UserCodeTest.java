/*
 * Covers opening the profile of a user who is not a friend, first from a scanned add-friend link
 * and then from the non-friend profile screen. Both paths must show the user's name and hand off
 * to FriendsValidationActivity. The link is built while 张三 is the current session, and only then
 * does a second user register as the viewer. setUp clears local data and runs session init before
 * each test.
 */
package com.pa.manager.social;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.pa.manager.AppDriver;
import com.pa.manager.Users;
import com.pa.manager.ui.AddUserFriendsActivity;
import com.pa.manager.ui.FriendsValidationActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A user who is not a friend, from an add-friend code or as a circle member: profile, then add. */
@RunWith(RobolectricTestRunner.class)
public class UserCodeTest {

    @Before
    public void setUp() {
        AppDriver.useStandIn();
        UserSession.getInstance().clearLocalData();
        // AppDriver.call returns the callback's result, so the session is initialised before the
        // test body runs.
        AppDriver.call(cb -> Api.startSessionInit(cb));
    }

    private static <T extends Activity> T open(Class<T> type, Intent extras) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), type).putExtras(extras);
        // setup() takes the activity through create, start and resume, so its views and any loads
        // it starts exist on return.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    @Test
    public void aCodeShowsTheUserAndAddsThenTheNonFriendScreenDoesTheSame() {
        Users zhang = Users.register("张三");
        // The link is built while 张三 is the current user; the asserted userid below shows that it
        // names 张三.
        String link = InviteLinks.buildFriendLink();
        // Registering a second user afterwards makes the viewer someone other than the link's
        // owner.
        Users.register("我");

        QRcodeActivity code = open(QRcodeActivity.class, new Intent().putExtra("result", link));
        // The name arrives by an asynchronous lookup, so the test advances time until it appears.
        AppDriver.runUntil(() -> AppDriver.texts(code).contains("张三"));
        code.findViewById(R.id.qr_addcontacts_but).performClick();
        Activity validation = AppDriver.next();
        assertTrue(validation instanceof FriendsValidationActivity);
        assertEquals(zhang.id, validation.getIntent().getLongExtra("userid", 0));

        AddUserFriendsActivity profile = open(AddUserFriendsActivity.class, new Intent().putExtra("userid", zhang.id));
        assertTrue(AppDriver.texts(profile).contains("张三"));
        profile.findViewById(R.id.qr_addcontacts_but).performClick();
        assertTrue(AppDriver.next() instanceof FriendsValidationActivity);
        // The profile screen closes itself once it has handed off to validation.
        assertTrue(profile.isFinishing());
    }
}
