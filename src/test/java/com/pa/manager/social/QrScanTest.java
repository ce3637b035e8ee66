/*
 * Tests the scanner screen from both entry screens: a code is drawn with the app's own
 * InviteLinks, shown to the camera through CameraManager.setPicture or returned as a gallery pick,
 * and the test checks what the decoded text opens. A friend link opens a stranger's profile or a
 * friend's details, a circle link opens the circle to join, an invitation link opens the
 * invitation, and any other text shows itself on an error screen. openScanner runs first in every
 * test, since it brings the preview up that both paths work through. Pictures without a code,
 * files that are not pictures and Downloads documents without a numeric id all end in the same
 * toast. tearDown clears the camera picture, as it is set on the class and would outlive the test.
 */
package com.pa.manager.social;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ProviderInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.media.AudioManager;
import android.net.Uri;
import android.provider.DocumentsContract;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.ImageView;
import android.widget.TextView;

import com.pa.manager.AppDriver;
import com.pa.manager.ui.AddFriendsActivity;
import com.pa.manager.ui.AddincitaionActivity;
import com.pa.manager.ui.DetailsActivity;
import com.pa.manager.ui.FriendsDetails;
import com.pa.manager.ui.GroupDetailsActivity;
import com.zxing.camera.CameraManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.LocalDate;
import java.util.Collections;

/**
 * Scanning a code, from the camera or from a picture the user picks, and what each kind of link
 * the app makes opens.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class QrScanTest {

    @Before
    public void setUp() {
        AppDriver.useStandIn();
        AppDriver.call(cb -> Api.startSessionInit(cb));
        // The phone is on silent, so the scanner loads no beep.
        AudioManager audio = (AudioManager) RuntimeEnvironment.getApplication().getSystemService(Context.AUDIO_SERVICE);
        audio.setRingerMode(AudioManager.RINGER_MODE_SILENT);
    }

    @After
    public void tearDown() {
        // setPicture is called on the class, so without this reset a later test's camera would
        // still see this test's picture.
        CameraManager.setPicture(null);
    }

    /** A picture of the QR code the app draws for this text. */
    private static Bitmap code(String text) {
        // Renders through the same showQrCode the app uses, at 300 by 300, so the scan decodes
        // exactly what the app would show; the ImageView is never attached and only holds the
        // drawable.
        ImageView view = new ImageView(RuntimeEnvironment.getApplication());
        InviteLinks.showQrCode(view, text, 300, 300);
        return ((BitmapDrawable) view.getDrawable()).getBitmap();
    }

    /** Opens the scanner from the button of an entry screen; its camera preview comes up. */
    private static MipcaActivityCapture openScanner(Class<? extends Activity> entry, int button) {
        // AppDriver.next returns the activity the button started, which must be the scanner.
        AppDriver.start(entry).findViewById(button).performClick();
        MipcaActivityCapture scanner = (MipcaActivityCapture) AppDriver.next();
        SurfaceView preview = (SurfaceView) scanner.findViewById(R.id.preview_view);
        // The fake surface holder is driven by hand: every callback registered on it is told the
        // surface was created, as a real preview would do once it appears.
        for (SurfaceHolder.Callback callback : shadowOf(preview).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(preview.getHolder());
        }
        return scanner;
    }

    /** Shows the picture to the camera and returns the screen the scan opens. */
    private static Activity showToCamera(MipcaActivityCapture scanner, Bitmap picture) {
        // The picture is read through the camera manager; waitForNext then waits for the screen
        // the decode starts, so this helper only suits codes that open one.
        CameraManager.setPicture(picture);
        return AppDriver.waitForNext();
    }

    /** Picks the picture from the gallery (request 100). */
    private static void pick(MipcaActivityCapture scanner, Bitmap picture) {
        // Written as PNG into the scanner's own cache directory so the file uri is readable by it;
        // the quality argument is ignored for PNG, which is lossless.
        File file = new File(scanner.getCacheDir(), "picked.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            // Rethrown as an assertion so the helper needs no throws clause.
            throw new AssertionError(e);
        }
        pick(scanner, Uri.fromFile(file));
    }

    /** Picks what the uri names from the gallery (request 100). */
    private static void pick(MipcaActivityCapture scanner, Uri picked) {
        // The gallery button must start an activity for result with request code 100; the result
        // is then handed straight back to the scanner as if the user had chosen the uri.
        scanner.findViewById(R.id.capture_text_gallery).performClick();
        ShadowActivity.IntentForResult chooser = shadowOf(scanner).getNextStartedActivityForResult();
        assertEquals(100, chooser.requestCode);
        shadowOf(scanner).receiveResult(chooser.intent, Activity.RESULT_OK, new Intent().setData(picked));
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void friendLinkOpensTheProfileOfAStrangerAndTheDetailsOfAFriend() {
        // Registering also signs the new user in, so the session id read next and the friend link
        // built after it belong to this first user.
        String friendPhone = AppDriver.register("小红");
        long friendId = UserSession.getInstance().id;
        Bitmap picture = code(InviteLinks.buildFriendLink());
        // The second registration switches the session to the user who scans.
        AppDriver.register("小明");

        // As strangers, the scan opens the profile screen; its name text fills in only after the
        // user is fetched, hence the wait.
        Activity profile = showToCamera(openScanner(AddFriendsActivity.class, R.id.addfriends_richScan), picture);
        assertTrue(profile instanceof QRcodeActivity);
        AppDriver.runUntil(() -> text(profile, R.id.qr_username_text).equals("小红"));

        // Each user sends a request to the other, switching logins between them, and the refresh
        // loads the result, so on the second scan the two are friends.
        AppDriver.call(cb -> Api.submitAddFriend(Collections.singletonList(friendId), "你好", cb));
        long myId = UserSession.getInstance().id;
        String myPhone = UserSession.getInstance().phoneNumber;
        AppDriver.login(friendPhone);
        AppDriver.call(cb -> Api.submitAddFriend(Collections.singletonList(myId), "你好", cb));
        AppDriver.login(myPhone);
        AppDriver.call(cb -> Api.submitRefreshAll(cb));

        // The same picture, now picked from the gallery, opens friend details for the id in the
        // link, and the scanner finishes itself.
        MipcaActivityCapture scanner = openScanner(AddFriendsActivity.class, R.id.addfriends_richScan);
        pick(scanner, picture);
        Activity details = AppDriver.waitForNext();
        assertTrue(details instanceof FriendsDetails);
        assertEquals(friendId, details.getIntent().getLongExtra("use_id", 0));
        assertTrue(scanner.isFinishing());
    }

    @Test
    public void circleLinkFetchesTheCircleThenOpensItToJoin() {
        AppDriver.register("小红");
        // The link is built only after the create call, so it carries the id that call gave the
        // circle.
        Group circle = Group.ofCurrentUser();
        circle.name = "读书会";
        circle.privacy = Privacy.OPEN;
        AppDriver.call(cb -> Api.submitCreateGroup(circle, cb));
        Bitmap picture = code(InviteLinks.buildGroupLink(circle.id));
        AppDriver.register("小明");

        MipcaActivityCapture scanner = openScanner(AddFriendsActivity.class, R.id.addfriends_richScan);
        pick(scanner, picture);
        Activity details = AppDriver.waitForNext();
        assertTrue(details instanceof GroupDetailsActivity);
        assertEquals(circle.id, details.getIntent().getLongExtra("grouplist_id", 0));
        AppDriver.shot(details, "qr-circle");

        // but_dele on the details screen is the join action here; joining is confirmed through the
        // session's joined groups, not the UI.
        details.findViewById(R.id.but_dele).performClick();
        AppDriver.runUntil(() -> UserSession.getInstance().getJoinedGroup(circle.id) != null);
    }

    @Test
    public void invitationLinkFetchesTheInvitationThenOpensIt() {
        AppDriver.register("小红");
        Invitation hike = Invitation.createByCurrentUser();
        hike.title = "周末爬山";
        hike.type = "运动";
        // Tomorrow at 9:00 in the app's date-time text, so the invitation still lies ahead when it
        // is scanned.
        hike.start_time = LocalDate.now().plusDays(1) + " 09:00:00";
        hike.last_time = 180;
        hike.privacy = Privacy.OPEN;
        AppDriver.call(cb -> Api.submitCreateAppointment(hike, Collections.emptyList(), cb));
        Bitmap picture = code(InviteLinks.buildAppointmentLink(hike.id));
        AppDriver.register("小明");

        // This scan enters from the invitation screen's own button, so both entry screens are
        // shown to reach the same scanner.
        Activity details = showToCamera(openScanner(AddincitaionActivity.class, R.id.addincitaion_richScan), picture);
        assertTrue(details instanceof DetailsActivity);
        assertEquals(hike.id, details.getIntent().getLongExtra("appointment", 0));
    }

    @Test
    public void otherCodeShowsItsText() {
        AppDriver.register("小明");
        // Text that matches none of the app's links opens the error screen, which shows the raw
        // text.
        Activity shown = showToCamera(openScanner(AddFriendsActivity.class, R.id.addfriends_richScan),
                code("https://example.com/hello"));
        assertTrue(shown instanceof errQRcodeActivity);
        assertTrue(AppDriver.texts(shown).contains("https://example.com/hello"));
    }

    @Test
    public void pictureFromDownloadsWithoutARowNumberSaysSo() {
        AppDriver.register("小明");
        MipcaActivityCapture scanner = openScanner(AddFriendsActivity.class, R.id.addfriends_richScan);
        // The Downloads provider of newer systems names its pictures "msf:<n>" or "raw:<path>".
        ProviderInfo downloads = new ProviderInfo();
        // The provider is added to the package manager and given the documents provider intent
        // filter, so the uri built below counts as a document uri of Downloads; its id "msf:42" is
        // not a plain row number, and the pick must still end in the no-code toast rather than a
        // failure.
        downloads.packageName = "com.android.providers.downloads";
        downloads.name = "com.android.providers.downloads.DownloadStorageProvider";
        downloads.authority = "com.android.providers.downloads.documents";
        shadowOf(scanner.getPackageManager()).addOrUpdateProvider(downloads);
        shadowOf(scanner.getPackageManager()).addIntentFilterForProvider(new ComponentName(downloads.packageName, downloads.name),
                new IntentFilter(DocumentsContract.PROVIDER_INTERFACE));
        pick(scanner, DocumentsContract.buildDocumentUri(downloads.authority, "msf:42"));
        AppDriver.runUntil(() -> "本图不含二维码信息".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void pictureWithoutCodeSaysSo() {
        AppDriver.register("小明");
        MipcaActivityCapture scanner = openScanner(AddFriendsActivity.class, R.id.addfriends_richScan);
        // A plain white bitmap holds no code; afterwards the capture handler is still in place, so
        // the camera can go on scanning.
        Bitmap blank = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
        blank.eraseColor(Color.WHITE);
        pick(scanner, blank);
        AppDriver.runUntil(() -> "本图不含二维码信息".equals(ShadowToast.getTextOfLatestToast()));
        assertNotNull(scanner.getCaptureHandler());
    }

    @Test
    public void fileThatIsNoPictureSaysSo() throws IOException {
        AppDriver.register("小明");
        MipcaActivityCapture scanner = openScanner(AddFriendsActivity.class, R.id.addfriends_richScan);
        File file = new File(scanner.getCacheDir(), "notes.txt");
        // Plain text bytes with no image header, so decoding the picked file yields no picture and
        // takes the same toast path.
        java.nio.file.Files.write(file.toPath(), "no picture".getBytes());
        pick(scanner, Uri.fromFile(file));
        AppDriver.runUntil(() -> "本图不含二维码信息".equals(ShadowToast.getTextOfLatestToast()));
    }
}
