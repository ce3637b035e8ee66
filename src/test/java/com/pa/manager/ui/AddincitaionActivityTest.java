/*
 * Tests the invitation search screen, AddincitaionActivity, on the backend set up by
 * AppDriver.useStandIn(), with two users registered and made friends before each test.
 * Invitations.create acts as whoever logged in last, so a test logs in the friend to create an
 * invitation, then logs in me to use the screen. The search test expects four result groups with
 * the match only in group 2, and opens it into DetailsActivity. The other tests check that the
 * create button starts addNewIncitaionActivity, and that scanning a QR code of the invitation link
 * opens the same details.
 */
package com.pa.manager.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.SurfaceView;
import android.widget.TextView;
import android.view.View;
import android.view.inputmethod.EditorInfo;

import com.pa.manager.AppDriver;
import com.pa.manager.social.Invitation;
import com.pa.manager.social.Invitations;
import com.pa.manager.social.Invitations.User;
import com.pa.manager.social.InviteLinks;
import com.pa.manager.social.MipcaActivityCapture;
import com.zxing.camera.CameraManager;
import com.pa.manager.social.Privacy;
import com.pa.manager.social.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Search for invitations (scope 3) grouped by initiator / place / title / related; create one; scan. */
@RunWith(RobolectricTestRunner.class)
public class AddincitaionActivityTest {

    /**
     * The user who searches and scans; login() on either field switches which user the next calls
     * act as.
     */
    private User me;
    private User friend;

    @Before
    public void setUp() {
        AppDriver.useStandIn();
        friend = Invitations.register("小红");
        me = Invitations.register("小明");
        Invitations.befriend(me, friend);
    }

    @Test
    public void searchGroupsTheMatchesAndOpensOne() {
        // The friend logs in first to become the initiator, which the child row later shows as the
        // admin name.
        friend.login();
        String title = "周末爬山" + me.phone;   // the stand-in keeps every test's invitations
        Invitation hike = Invitations.create(title, Privacy.OPEN, -1);
        me.login();
        AddincitaionActivity search = AppDriver.start(AddincitaionActivity.class);
        search.filterEdit.setText(me.phone);
        search.filterEdit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // The search replies asynchronously, so runUntil drives the app until all four groups
        // exist; group 0 then has no children because the phone matches only the title.
        AppDriver.runUntil(() -> search.resultAdapter.getGroupCount() == 4);
        assertEquals("符合标题的约", search.resultAdapter.getGroup(2));
        assertEquals(0, search.resultAdapter.getChildrenCount(0));
        assertEquals(1, search.resultAdapter.getChildrenCount(2));
        // The same group 2 header is built closed and then open: closed must show only the up
        // icon, and open only the down icon.
        for (boolean open : new boolean[] {false, true}) {
            AppDriver.assertShowsOnly(open ? R.drawable.down : R.drawable.up,
                    search.resultAdapter.getGroupView(2, open, null, search.resultList).findViewById(R.id.tubiao));
        }
        // The child view is built directly from the adapter to read its title and initiator texts,
        // and is then reused as the clicked view.
        View child = search.resultAdapter.getChildView(2, 0, true, null, search.resultList);
        assertEquals(title, ((TextView) child.findViewById(R.id.appoin_search_tvcontent)).getText().toString());
        assertEquals("小红", ((TextView) child.findViewById(R.id.appoin_search_admin)).getText().toString());
        // ExpandableListView clicks take a flat list position, so the packed position for group 2,
        // child 0 is converted first; the trailing 0 is the id argument.
        search.resultList.performItemClick(child, search.resultList.getFlatListPosition(
                android.widget.ExpandableListView.getPackedPositionForChild(2, 0)), 0);
        Activity details = AppDriver.waitForNext();
        assertTrue(details instanceof DetailsActivity);
        // The opened screen must carry the same id as the invitation the friend created.
        assertEquals(hike.id, ((DetailsActivity) details).appointment.id);
    }

    @Test
    public void createOpensTheNewInvitationForm() {
        AddincitaionActivity search = AppDriver.start(AddincitaionActivity.class);
        assertTrue(AppDriver.texts(search).contains("创建"));
        // One click must both start the form and leave the search screen finishing.
        search.findViewById(R.id.addincitaion_contact).performClick();
        assertTrue(AppDriver.next() instanceof addNewIncitaionActivity);
        assertTrue(search.isFinishing());
    }

    @Test
    public void scanningAnInvitationCodeOpensIt() throws Exception {
        friend.login();
        Invitation hike = Invitations.create("周末爬山", Privacy.OPEN, -1);
        me.login();
        // A phone on silent: the scanner plays no beep (Robolectric has no sound to play).
        ((AudioManager) RuntimeEnvironment.getApplication().getSystemService(Context.AUDIO_SERVICE)).setRingerMode(AudioManager.RINGER_MODE_SILENT);
        // The invitation's link is encoded as a 300 by 300 QR matrix and copied pixel by pixel
        // into a bitmap: black where a module is set, white elsewhere.
        com.google.zxing.common.BitMatrix code = new com.google.zxing.qrcode.QRCodeWriter().encode(
                InviteLinks.buildAppointmentLink(hike.id), com.google.zxing.BarcodeFormat.QR_CODE, 300, 300);
        Bitmap picture = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
        for (int x = 0; x < 300; x++) {
            for (int y = 0; y < 300; y++) {
                picture.setPixel(x, y, code.get(x, y) ? Color.BLACK : Color.WHITE);
            }
        }
        // The finally block sets the picture back to null, so it is cleared even when an assertion
        // fails.
        CameraManager.setPicture(picture);
        try {
            AddincitaionActivity search = AppDriver.start(AddincitaionActivity.class);
            search.findViewById(R.id.addincitaion_richScan).performClick();
            MipcaActivityCapture capture = (MipcaActivityCapture) AppDriver.next();
            SurfaceView preview = (SurfaceView) capture.findViewById(R.id.preview_view);
            // surfaceCreated is called by hand with the preview's holder to start the capture; the
            // decoded link must then open DetailsActivity for the same invitation.
            capture.surfaceCreated(preview.getHolder());
            Activity details = AppDriver.waitForNext();
            assertTrue(details instanceof DetailsActivity);
            assertEquals(hike.id, ((DetailsActivity) details).appointment.id);
        } finally {
            CameraManager.setPicture(null);
        }
    }
}
