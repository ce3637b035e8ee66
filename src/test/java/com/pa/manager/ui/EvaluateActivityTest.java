/*
 * Tests EvaluateActivity, opened from the details' comment button through the intent
 * DetailsActivity starts for a result. Before each test, ten small JPEGs are written to the cache
 * dir, their paths are listed in IncitaionEventsActivityTest.Pictures, and that class is
 * registered as the MediaStore provider so the picker can list them. Photos come from
 * SelectPictureActivity, the delete viewer and the camera. Because these screens are built on
 * their own, each screen's result is handed back with receiveResult. The posted comment is then
 * read back through Api into UserSession.
 */
package com.pa.manager.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.GridView;
import android.widget.ListView;

import com.pa.manager.AppDriver;
import com.pa.manager.social.Evaluation;
import com.pa.manager.social.Invitation;
import com.pa.manager.social.Invitations;
import com.pa.manager.social.Invitations.User;
import com.pa.manager.social.Privacy;
import com.pa.manager.social.R;
import com.pa.manager.social.UserSession;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

/** Writing a comment on an invitation, with photos from the picker and the camera. */
@RunWith(RobolectricTestRunner.class)
public class EvaluateActivityTest {

    private User me;
    private User friend;

    @Before
    public void setUp() {
        AppDriver.useStandIn();
        friend = Invitations.register("小红");
        me = Invitations.register("小明");
        Invitations.befriend(me, friend);
        // The shared path list is cleared first, so it holds exactly these ten pictures, p0 to p9,
        // whatever earlier tests left.
        IncitaionEventsActivityTest.Pictures.paths.clear();
        for (int i = 0; i < 10; i++) {
            IncitaionEventsActivityTest.Pictures.paths.add(picture("p" + i).getAbsolutePath());
        }
        Robolectric.setupContentProvider(IncitaionEventsActivityTest.Pictures.class, MediaStore.AUTHORITY);
    }

    /**
     * Each file is a 4 by 4 JPEG at quality 90; an IOException becomes an AssertionError so setUp
     * fails outright.
     */
    private static File picture(String name) {
        File f = new File(org.robolectric.RuntimeEnvironment.getApplication().getCacheDir(), name + ".jpg");
        try (FileOutputStream out = new FileOutputStream(f)) {
            Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
        return f;
    }

    /** Opens the comment screen from the details' 评论 button. */
    private EvaluateActivity write(DetailsActivity details, ShadowActivity.IntentForResult[] opened) {
        details.findViewById(R.id.detail_items_butevaluate).performClick();
        opened[0] = shadowOf(details).getNextStartedActivityForResult();
        return Robolectric.buildActivity(EvaluateActivity.class, opened[0].intent).setup().get();
    }

    /** Picks the given picker cells from the 相册 button and hands them back. */
    private void pick(EvaluateActivity comment, int... cells) {
        // The picker is reached through the popup's photo entry, which starts
        // SelectPictureActivity for a result.
        comment.popupWindow.getContentView().findViewById(R.id.item_popupwindows_Photo).performClick();
        ShadowActivity.IntentForResult asked = shadowOf(comment).getNextStartedActivityForResult();
        SelectPictureActivity picker = Robolectric.buildActivity(SelectPictureActivity.class, asked.intent).setup().get();
        GridView grid = (GridView) picker.findViewById(R.id.select_picture_grid);
        for (int cell : cells) {
            // Each listed cell is checked by clicking the check view of a freshly built cell view.
            grid.getAdapter().getView(cell, null, grid).findViewById(R.id.check).performClick();
        }
        picker.doneButton.performClick();
        // The picker's result code and intent are delivered to the comment screen as the answer to
        // its own request.
        shadowOf(comment).receiveResult(asked.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }

    @Test
    public void commentWithPhotosFromThePickerAndTheCamera() throws Exception {
        Invitation inv = Invitations.create("周末爬山", Privacy.PRIVATE, -1, friend);
        DetailsActivity details = DetailsActivityTest.open(inv);
        ShadowActivity.IntentForResult[] opened = new ShadowActivity.IntentForResult[1];
        EvaluateActivity comment = write(details, opened);
        comment.commentEdit.setText("不见不散");

        pick(comment, 1, 2);
        // Two picked photos plus the add cell make 3.
        assertEquals(3, comment.imageAdapter.getCount());

        // Preview the first photo and delete it.
        comment.imageGrid.performItemClick(null, 0, 0);
        ShadowActivity.IntentForResult preview = shadowOf(comment).getNextStartedActivityForResult();
        EvaluateDeletImageActivity viewer = Robolectric.buildActivity(EvaluateDeletImageActivity.class, preview.intent).setup().get();
        viewer.findViewById(R.id.add).performClick();
        shadowOf(comment).receiveResult(preview.intent, shadowOf(viewer).getResultCode(), shadowOf(viewer).getResultIntent());
        assertEquals(2, comment.imageAdapter.getCount());

        // A photo from the camera.
        ShadowCamera.addCameraInfo(0, new Camera.CameraInfo());
        comment.popupWindow.getContentView().findViewById(R.id.item_popupwindows_camera).performClick();
        ShadowActivity.IntentForResult camera = shadowOf(comment).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        File shot = new File(((Uri) camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
        // A real JPEG is moved to the EXTRA_OUTPUT path so that a file exists when the result
        // arrives; with 2 photos plus the add cell the count is 3.
        picture("shot").renameTo(shot);
        shadowOf(comment).receiveResult(camera.intent, Activity.RESULT_OK, null);
        assertEquals(3, comment.imageAdapter.getCount());

        comment.findViewById(R.id.add).performClick();
        AppDriver.runUntil(comment::isFinishing);
        // The comment's result goes back to the details, and the list is fetched again to read the
        // posted evaluation with its text and 2 photos.
        shadowOf(details).receiveResult(opened[0].intent, shadowOf(comment).getResultCode(), shadowOf(comment).getResultIntent());
        AppDriver.call(cb -> com.pa.manager.social.Api.submitAppointmentListRequest(cb));
        Evaluation posted = UserSession.getInstance().getEvent(inv.id).getEvaluations().get(0);
        assertEquals("不见不散", posted.content);
        assertEquals(2, posted.photos.length);
    }

    @Test
    public void commentNeedsTextAndAJoinedUserAndAtMostNinePhotos() {
        Invitation inv = Invitations.create("周末爬山", Privacy.PRIVATE, -1, friend);
        DetailsActivity details = DetailsActivityTest.open(inv);
        ShadowActivity.IntentForResult[] opened = new ShadowActivity.IntentForResult[1];
        EvaluateActivity comment = write(details, opened);
        // Text that is only spaces counts as empty: a toast is shown and the screen stays open.
        comment.commentEdit.setText("  ");
        comment.findViewById(R.id.add).performClick();
        assertEquals("评论不能为空", ShadowToast.getTextOfLatestToast());
        assertTrue(!comment.isFinishing());

        // Cells 1 to 10 ask for ten pictures, and the cap of nine is reported with a toast.
        pick(comment, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10);
        assertEquals("最多选择9张", ShadowToast.getTextOfLatestToast());
        assertEquals(9, comment.imageAdapter.getCount());   // nine photos and no add cell

        // A pending invitee is stopped on the details screen with a toast, and no screen is
        // started.
        friend.login();
        DetailsActivity pending = DetailsActivityTest.open(inv);
        pending.findViewById(R.id.detail_items_butevaluate).performClick();
        assertEquals("未加入，无法评论", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(pending).getNextStartedActivityForResult());
    }
}
