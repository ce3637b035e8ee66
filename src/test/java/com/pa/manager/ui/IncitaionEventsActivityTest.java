/*
 * Exercises the photo album behind an invitation and the picture picker that feeds it. A content
 * provider registered under MediaStore's authority serves the paths of ten small JPEGs written in
 * setUp, so the picker lists real files. The pick helper moves a for-result request from the album
 * to SelectPictureActivity and hands the answer back, while drag feeds the grid a finger's long
 * press, move and release. Tests check the list in selectedPhotos and the cell count of the grid,
 * where photos are followed by an edit cell and, while there is room, an add cell.
 */
package com.pa.manager.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.pa.manager.AppDriver;
import com.pa.manager.QueryOnlyProvider;
import com.pa.manager.social.Invitation;
import com.pa.manager.social.Invitations;
import com.pa.manager.social.Invitations.User;
import com.pa.manager.social.R;
import com.pa.manager.social.UserSession;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The photo album of an invitation (reorder, add up to nine, delete) and the picture picker. */
@RunWith(RobolectricTestRunner.class)
public class IncitaionEventsActivityTest {

    /** The device's pictures as MediaStore serves them. */
    public static class Pictures extends QueryOnlyProvider {
        /**
         * Static and shared by every provider instance; setUp clears and refills it so each test
         * sees the same ten paths in the same order.
         */
        static final List<String> paths = new ArrayList<String>();

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Projection, selection and order are ignored: the cursor always has the single DATA
            // column and one row per path, in list order.
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA});
            for (String p : paths) {
                cursor.addRow(new Object[]{p});
            }
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            // Every URI reports image/jpeg.
            return "image/jpeg";
        }
    }

    private User friend;

    @Before
    public void setUp() throws Exception {
        AppDriver.useStandIn();
        Pictures.paths.clear();
        // Ten 4×4 pictures p0 to p9; the red channel is 20 times the index, from 0 for p0 to 180
        // for p9, so no two files hold the same image.
        File dir = new File(RuntimeEnvironment.getApplication().getCacheDir(), "DCIM/Camera");
        dir.mkdirs();
        for (int i = 0; i < 10; i++) {
            File f = new File(dir, "p" + i + ".jpg");
            Bitmap bitmap = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
            bitmap.eraseColor(Color.rgb(20 * i, 10, 10));
            try (FileOutputStream out = new FileOutputStream(f)) {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
            Pictures.paths.add(f.getAbsolutePath());
        }
        // Registered after the files exist, so the first query already returns all ten paths.
        Robolectric.setupContentProvider(Pictures.class, MediaStore.AUTHORITY);
    }

    /** Opens the picker the album asked for, checks the given cells and hands the paths back. */
    private void pick(IncitaionEventsActivity album, int... cells) {
        // Taking the request also removes it from the album's queue, so a later check for a
        // started activity only sees newer ones.
        ShadowActivity.IntentForResult asked = shadowOf(album).getNextStartedActivityForResult();
        SelectPictureActivity picker = Robolectric.buildActivity(SelectPictureActivity.class, asked.intent).setup().get();
        GridView grid = (GridView) picker.findViewById(R.id.select_picture_grid);
        for (int cell : cells) {
            // Cells are positions in the picker's adapter; a fresh view is made for each and its
            // check box clicked.
            grid.getAdapter().getView(cell, null, grid).findViewById(R.id.check).performClick();
        }
        picker.doneButton.performClick();
        // Delivers the picker's result to the album under the intent it asked with.
        shadowOf(album).receiveResult(asked.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }

    /** A long press on one cell, then a move onto another and release, as a finger would. */
    private static void drag(GridView grid, int from, int to) {
        // Lets the grid lay out first so its children have positions to touch.
        AppDriver.run(100);
        View a = grid.getChildAt(from), b = grid.getChildAt(to);
        long t = SystemClock.uptimeMillis();
        grid.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, a.getLeft() + a.getWidth() / 2f, a.getTop() + a.getHeight() / 2f, 0));
        // Holding for 1200 ms before moving turns the touch into a long press that starts the
        // drag; the move and release then land on the centre of the target cell.
        AppDriver.run(1200);
        grid.dispatchTouchEvent(MotionEvent.obtain(t, t + 1300, MotionEvent.ACTION_MOVE, b.getLeft() + b.getWidth() / 2f, b.getTop() + b.getHeight() / 2f, 0));
        grid.dispatchTouchEvent(MotionEvent.obtain(t, t + 1400, MotionEvent.ACTION_UP, b.getLeft() + b.getWidth() / 2f, b.getTop() + b.getHeight() / 2f, 0));
        // Gives the reorder time to settle before the caller reads selectedPhotos.
        AppDriver.run(300);
    }

    private static void tap(GridView grid, int position) {
        grid.performItemClick(null, position, 0);
    }

    @Test
    public void albumAddsReordersAndDeletesThenTheInvitationCarriesThePhotos() {
        friend = Invitations.register("小红");
        User me = Invitations.register("小明");
        Invitations.befriend(me, friend);
        // The invitation form gets a title and one friend's id as its invitees.
        Intent start = new Intent(RuntimeEnvironment.getApplication(), addNewIncitaionActivity.class)
                .putExtra("title", "周末爬山").putExtra("users", new String[]{"" + friend.id});
        addNewIncitaionActivity form = Robolectric.buildActivity(addNewIncitaionActivity.class, start).setup().get();

        form.findViewById(R.id.relat_remark_image).performClick();
        ShadowActivity.IntentForResult opened = shadowOf(form).getNextStartedActivityForResult();
        IncitaionEventsActivity album = Robolectric.buildActivity(IncitaionEventsActivity.class, opened.intent).setup().get();
        GridView grid = (GridView) album.findViewById(R.id.dragGridView);
        // An empty album shows a single cell, the add cell, which the tap below uses to open the
        // picker.
        assertEquals(1, grid.getAdapter().getCount());

        tap(grid, 0);
        pick(album, 1, 2, 3);
        assertEquals(3, album.selectedPhotos.size());
        // Three photos make five cells: photos at 0 to 2, the edit cell at 3 and the add cell at
        // 4.
        assertEquals(5, grid.getAdapter().getCount());
        // A copy of the order before the drag, used to state the expected orders below.
        List<String> picked = new ArrayList<String>(album.selectedPhotos);

        drag(grid, 0, 1);
        // Dragging cell 0 onto cell 1 swaps the first two photos.
        assertEquals(Arrays.asList(picked.get(1), picked.get(0), picked.get(2)), album.selectedPhotos);

        tap(grid, 3);   // the edit cell
        // In edit mode a tap removes that photo: from [b, a, c] the first goes, leaving [a, c].
        tap(grid, 0);   // removes the first photo
        assertEquals(Arrays.asList(picked.get(0), picked.get(2)), album.selectedPhotos);

        album.findViewById(R.id.add).performClick();
        shadowOf(form).receiveResult(opened.intent, shadowOf(album).getResultCode(), shadowOf(album).getResultIntent());
        // The form's counter shows the photos brought back out of the limit of nine.
        assertEquals("2/9", ((TextView) form.findViewById(R.id.ettext_remark_image)).getText().toString());

        form.findViewById(R.id.finish).performClick();
        // Finishing stores the invitation; waiting for the success dialog ensures the save has
        // returned before it is read.
        AppDriver.runUntil(() -> "创建成功".equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage())));
        Invitation saved = UserSession.getInstance().getEvent(form.appointment.id);
        assertEquals(2, saved.photos.length);
    }

    @Test
    public void aPhotoDraggedOntoTheAddCellMovesToTheEnd() {
        Intent start = new Intent(RuntimeEnvironment.getApplication(), IncitaionEventsActivity.class)
                .putStringArrayListExtra("appointment_photos", new ArrayList<String>(Pictures.paths.subList(0, 3)));
        IncitaionEventsActivity album = Robolectric.buildActivity(IncitaionEventsActivity.class, start).setup().get();
        drag((GridView) album.findViewById(R.id.dragGridView), 0, 3);
        // The dragged photo leaves position 0 and lands last, the other two moving up one place.
        assertEquals(Arrays.asList(Pictures.paths.get(1), Pictures.paths.get(2), Pictures.paths.get(0)), album.selectedPhotos);
    }

    @Test
    public void noMoreThanNinePhotos() {
        Intent start = new Intent(RuntimeEnvironment.getApplication(), IncitaionEventsActivity.class)
                .putStringArrayListExtra("appointment_photos", new ArrayList<String>(Pictures.paths.subList(0, 7)));
        IncitaionEventsActivity album = Robolectric.buildActivity(IncitaionEventsActivity.class, start).setup().get();
        GridView grid = (GridView) album.findViewById(R.id.dragGridView);
        tap(grid, grid.getAdapter().getCount() - 1);
        // Three picks against room for two: the toast names the limit of 2 and the album stops at
        // nine.
        pick(album, 8, 9, 10);
        assertEquals("最多选择2张", ShadowToast.getTextOfLatestToast());
        assertEquals(9, album.selectedPhotos.size());

        // With nine photos the last cell is the edit cell: no picker opens.
        tap(grid, grid.getAdapter().getCount() - 1);
        // No new request was started, and the album is in edit mode instead.
        assertEquals(null, shadowOf(album).getNextStartedActivityForResult());
        assertTrue(album.photoAdapter.isEditMode());
    }
}
