/*
 * Drives the phone-contacts screen against a fake address book served under the contacts
 * authority. Each test fills Phones.rows; the screen then queries it, cleans the numbers, matches
 * them against registered users and labels each row 添加, 已添加 or 邀请. setUp must run first: it resets
 * the local session data and clears the rows, then registers the provider, so nothing carries over
 * between tests. row and action look a row up by its displayed number and read the label of its
 * R.id.add view; the one test follows that list through the SMS invite, a single add and the batch
 * add, checked from the receiving user's login.
 */
package com.pa.manager.social;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.TextView;

import com.pa.manager.AppDriver;
import com.pa.manager.QueryOnlyProvider;
import com.pa.manager.Users;
import com.pa.manager.sortlistview.ContactItem;
import com.pa.manager.ui.FilterContactPersonActivity;
import com.pa.manager.ui.FriendsValidationActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** Phone contacts: read from the device, uploaded, listed as invite, add or added. */
@RunWith(RobolectricTestRunner.class)
public class PhoneContactsTest {

    /** The device's address book: name and number rows. */
    public static class Phones extends QueryOnlyProvider {
        /**
         * Filled by the test before the screen starts and read on every query; it is static, so
         * setUp clears it to keep rows from leaking between tests. Each entry is {name, number}.
         */
        static final List<String[]> rows = new ArrayList<String[]>();

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // The cursor takes whatever projection the screen asks for, and addRow needs exactly
            // one value per column, so that projection must have four columns: the first two carry
            // the row's name and number, the last two are always 0 and 1.
            MatrixCursor cursor = new MatrixCursor(projection);
            for (String[] row : rows) {
                cursor.addRow(new Object[]{row[0], row[1], 0, 1});
            }
            return cursor;
        }
    }

    @Before
    public void setUp() {
        AppDriver.useStandIn();
        UserSession.getInstance().clearLocalData();
        Phones.rows.clear();
        // Done after the rows are cleared and under the real ContactsContract authority, so the
        // screen's contact queries land in Phones rather than an empty provider.
        Robolectric.setupContentProvider(Phones.class, ContactsContract.AUTHORITY);
    }

    /**
     * Builds a fresh view from the adapter for the first item whose display name equals the given
     * text; the numbers serve as display names on this screen, so lookups go by number. It throws
     * instead of returning null, so a missing row fails with the number in the message.
     */
    private static View row(ContactPersonActivity screen, String number) {
        for (int i = 0; i < screen.contactAdapter.getCount(); i++) {
            ContactItem item = (ContactItem) screen.contactAdapter.getItem(i);
            if (item.getDisplayName().equals(number)) {
                return screen.contactAdapter.getView(i, null, screen.contactListView);
            }
        }
        throw new AssertionError("no row for " + number);
    }

    private static String action(View row) {
        return ((TextView) row.findViewById(R.id.add)).getText().toString();
    }

    @Test
    public void numbersAreCleanedUploadedAndListedByWhatTheyAllow() {
        AppDriver.call(cb -> Api.startSessionInit(cb));
        Users zhang = Users.register("张三");
        Users li = Users.register("李四");
        Users me = Users.register("我");
        // Only the third user is logged in, and is already a friend of the second; this is what
        // makes one contact add, one added and one invite.
        me.befriend(li).login();
        // The first user's number appears twice, once as +86 with spaces and once bare, and the
        // logged-in user's own number is listed too. Five contacts giving three rows below means
        // the formatted copy is cleaned to the same number and merged, and the user's own number
        // is dropped.
        Phones.rows.add(new String[]{"张三", "+86 " + zhang.phone.substring(0, 3) + " " + zhang.phone.substring(3)});
        Phones.rows.add(new String[]{"张三手机", zhang.phone});
        Phones.rows.add(new String[]{"李四", li.phone});
        Phones.rows.add(new String[]{"王五", "138 0000 0000"});
        Phones.rows.add(new String[]{"我自己", me.phone});

        ContactPersonActivity screen = AppDriver.start(ContactPersonActivity.class);
        AppDriver.runUntil(() -> screen.contactAdapter.getCount() > 0);
        assertTrue(screen.contactListView.isShown());
        assertEquals(3, screen.contactAdapter.getCount());
        assertEquals("添加", action(row(screen, zhang.phone)));
        assertEquals("已添加", action(row(screen, li.phone)));
        // The unregistered number was stored as "138 0000 0000" and is listed with its spaces
        // removed.
        assertEquals("邀请", action(row(screen, "13800000000")));

        // Invite on a non-user starts an SMS intent to the cleaned number, read back from the
        // application's queue of started activities; its body carries the app's invite text.
        row(screen, "13800000000").findViewById(R.id.add).performClick();
        Intent sms = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, sms.getAction());
        assertEquals("smsto:13800000000", sms.getDataString());
        assertTrue(sms.getStringExtra("sms_body").startsWith("我在用日程宝"));

        // Add on a registered stranger opens the validation screen where the request message is
        // written.
        row(screen, zhang.phone).findViewById(R.id.add).performClick();
        assertTrue(AppDriver.next() instanceof FriendsValidationActivity);

        // 批量: every registered contact who is not a friend yet gets a request.
        screen.findViewById(R.id.add).performClick();
        // Only one person is offered: the friend is left out as already added and the non-user as
        // unregistered. Select-all followed by add therefore sends exactly one request, and the
        // screen finishes once it is sent.
        FilterContactPersonActivity batch = (FilterContactPersonActivity) AppDriver.next();
        assertEquals(1, ((android.support.v7.widget.RecyclerView) batch.findViewById(R.id.country_lvcontact)).getAdapter().getItemCount());
        batch.findViewById(R.id.but_all_select).performClick();
        batch.findViewById(R.id.add).performClick();
        AppDriver.runUntil(batch::isFinishing);
        // The request is checked from the recipient's side: logging in as them loads their sorted
        // requests, which must hold one from the sender.
        zhang.login();
        List<FriendRequest> requests = UserSession.getInstance().getSortedFriendRequests();
        assertEquals(1, requests.size());
        assertEquals(me.id, requests.get(0).user_from);
    }
}
