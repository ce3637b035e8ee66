/*
 * Drives the details screen of one invitation under Robolectric and checks its comment list. setUp
 * posts one comment with one photo. Each test then logs a user in, reopens DetailsActivity and
 * reads rows straight from the list's wrapped EvaluateListAdapter. The helpers share the details
 * field, so open must run before comments, row, content or send. send works only after a tap has
 * opened the reply dialog. Each open first refetches the appointment list, so the screen reflects
 * the latest Api calls.
 */
package com.pa.manager.social;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.pa.manager.AppDriver;
import com.pa.manager.social.Invitations.User;
import com.pa.manager.ui.DetailsActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;

/** The comments under an invitation's details: photos, nested replies, reply, copy, delete, preview. */
@RunWith(RobolectricTestRunner.class)
public class EvaluateListAdapterTest {

    /**
     * me creates the invitation and writes its first comment; friend is the invitee, who must
     * accept before replying.
     */
    private User me;
    private User friend;
    private Invitation inv;

    @Before
    public void setUp() throws Exception {
        AppDriver.useStandIn();
        friend = Invitations.register("小红");
        me = Invitations.register("小明");
        // befriend leaves me logged in, so the invitation created next and the comment posted in
        // setUp both belong to 小明.
        Invitations.befriend(me, friend);
        // friend is the only required participant; -1 is passed through as the response limit.
        inv = Invitations.create("周末爬山", Privacy.PRIVATE, -1, friend);
        // Writes a real 4x4 JPEG into the cache directory so the comment has a file to upload; the
        // photo grid later shows exactly this one image.
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "p.jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // Posted while me is logged in, so every test starts with one comment by 小明 that carries
        // one photo.
        AppDriver.call(cb -> Api.submitEvaluateWithPhotos(inv, "带上相机", new ArrayList(Arrays.asList(photo.getAbsolutePath())), cb));
    }

    private DetailsActivity details;

    /**
     * Refetches the session's appointments, launches DetailsActivity for inv.id through setup,
     * runs the driver 300 ms and returns the comment adapter. Each call replaces details, so rows
     * built before it belong to the previous activity.
     */
    private EvaluateListAdapter open() {
        AppDriver.call(cb -> Api.submitAppointmentListRequest(cb));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DetailsActivity.class).putExtra("appointment", inv.id);
        details = Robolectric.buildActivity(DetailsActivity.class, intent).setup().get();
        AppDriver.run(300);
        return comments();
    }

    private EvaluateListAdapter comments() {
        ListView list = (ListView) details.findViewById(R.id.details_push_list);
        // The list has header views, so getAdapter returns a HeaderViewListAdapter; the comment
        // adapter is the one it wraps.
        return (EvaluateListAdapter) ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
    }

    private View row(int position) {
        // Passing no convertView builds a fresh row, so each call reflects the adapter's current
        // data rather than a recycled view.
        return comments().getView(position, null, (ListView) details.findViewById(R.id.details_push_list));
    }

    private View content(View row) {
        // The tap and long-press targets are the parent of the content text view, not the text
        // view itself.
        return (View) row.findViewById(R.id.Detail_items_tvcontent).getParent();
    }

    /** Types into the reply box the tap opened and sends it. */
    private void send(String text) {
        View box = ShadowDialog.getLatestDialog().findViewById(R.id.editext_ebaluate);
        ((EditText) box).setText(text);
        ShadowDialog.getLatestDialog().findViewById(R.id.send).performClick();
        // Sending goes through the Api. Waiting until the dialog stops showing keeps the next
        // assertion from reading the list before the reply is in.
        AppDriver.runUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
    }

    private String replyText(View row, int index) {
        ListView replies = (ListView) row.findViewById(R.id.list_evaluadte);
        // Replies live in a ListView nested inside the comment row; index 0 is the first reply.
        View reply = replies.getAdapter().getView(index, null, replies);
        return ((TextView) reply.findViewById(R.id.textView1)).getText().toString();
    }

    @Test
    public void commentsShowPhotosAndNestedReplies() {
        friend.login();
        // Only a participant who has joined may reply; someoneNotJoinedCannotReply shows the
        // refusal when friend has not accepted.
        AppDriver.call(cb -> Api.submitRespondToAppointment(UserSession.getInstance().getEvent(inv.id), ResponseState.ACCEPT, "", cb));
        EvaluateListAdapter adapter = open();
        assertEquals(1, adapter.getCount());
        View row = row(0);
        assertEquals("带上相机", ((TextView) row.findViewById(R.id.Detail_items_tvcontent)).getText().toString());
        assertEquals(1, ((GridView) row.findViewById(R.id.Detail_items_list)).getAdapter().getCount());

        content(row).performClick();   // reply to the comment
        send("好的");
        // The expected format is replier @ addressee:text, here 小红 answering 小明's comment.
        assertEquals("小红 @小明:好的", replyText(row(0), 0));

        me.login();
        // Reopening as me loads the reply friend posted.
        open();
        ListView replies = (ListView) row(0).findViewById(R.id.list_evaluadte);
        // Tapping a reply's text addresses the new reply to that reply's writer, 小红.
        replies.getAdapter().getView(0, null, replies).findViewById(R.id.textView1).performClick();   // reply to the reply
        send("八点见");
        // The second reply lands at index 1, after 小红's.
        assertEquals("小明 @小红:八点见", replyText(row(0), 1));

        // A comment without photos hides the photo area, the single-photo box with it.
        AppDriver.call(cb -> Api.submitEvaluateWithPhotos(inv, "几点出发", new ArrayList(), cb));
        // The photo-less comment is read at row 0, so the newest comment is listed first.
        open();
        View plain = row(0);
        assertEquals("几点出发", ((TextView) plain.findViewById(R.id.Detail_items_tvcontent)).getText().toString());
        assertEquals(View.GONE, ((View) plain.findViewById(R.id.singleImage).getParent()).getVisibility());
    }

    @Test
    public void longPressCopiesAndDeletesOnlyOnesOwn() {
        open();
        // A long press opens the adapter's actionPopup, which holds the copy and delete actions.
        content(row(0)).performLongClick();
        comments().actionPopup.getContentView().findViewById(R.id.cope).performClick();
        ClipboardManager clipboard = (ClipboardManager) details.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("带上相机", clipboard.getText().toString());

        friend.login();
        AppDriver.call(cb -> Api.submitRespondToAppointment(UserSession.getInstance().getEvent(inv.id), ResponseState.ACCEPT, "", cb));
        open();
        content(row(0)).performLongClick();
        comments().actionPopup.getContentView().findViewById(R.id.delate).performClick();
        AppDriver.run(300);
        // friend has joined but did not write the comment, so delete leaves the count at 1.
        assertEquals(1, comments().getCount());   // not the friend's to delete

        me.login();
        open();
        content(row(0)).performLongClick();
        comments().actionPopup.getContentView().findViewById(R.id.delate).performClick();
        // The author's delete ends with a 成功 toast; waiting for it puts the refetch after the
        // server call.
        AppDriver.runUntil(() -> "成功".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        AppDriver.call(cb -> Api.submitAppointmentListRequest(cb));
        assertEquals(0, UserSession.getInstance().getEvent(inv.id).getEvaluations().size());
    }

    @Test
    public void someoneNotJoinedCannotReply() {
        friend.login();
        open();
        content(row(0)).performClick();
        // friend has not accepted the invitation, so tapping the comment shows this toast instead
        // of a reply box.
        assertEquals("未加入，无法评论", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void tappingAPhotoPreviewsIt() {
        open();
        GridView photos = (GridView) row(0).findViewById(R.id.Detail_items_list);
        // Position 0 is the comment's only photo.
        photos.performItemClick(null, 0, 0);
        AppDriver.run(100);
        // The preview fragment is added under the tag "address".
        ImagePreviewDialogFragment preview = (ImagePreviewDialogFragment) details.getSupportFragmentManager().findFragmentByTag("address");
        assertNotNull(preview);
        assertTrue(preview.getDialog().isShowing());
        // The pager has one page per photo of the comment, here 1.
        assertEquals(1, preview.pagerAdapter.getCount());
    }
}
