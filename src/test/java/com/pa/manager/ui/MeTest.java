/*
 * Drives the screens reached from the 我 tab of the home screen and checks both what each screen
 * shows and what ends up in UserSession. Every test registers a fresh user and opens a row with
 * openFromMeTab. It then plays the child screens and system apps by reading the intent that was
 * started for a result and feeding a reply back through receiveResult. startedForResult only peeks
 * at that request so that returnResult can later pop the same one, so for each child screen the
 * two must be called in that order. Background work is awaited with AppDriver.run or runUntil
 * before the session is checked.
 */
package com.pa.manager.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.os.ParcelFileDescriptor;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTabHost;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.pa.manager.AppDriver;
import com.pa.manager.QueryOnlyProvider;
import com.pa.manager.social.AddTypeActivity;
import com.pa.manager.social.Api;
import com.pa.manager.social.Invitation;
import com.pa.manager.social.Gender;
import com.pa.manager.social.PushConstants;
import com.pa.manager.social.R;
import com.pa.manager.social.SocialHomeActivity;
import com.pa.manager.social.UserSession;
import com.pa.manager.ui.widget.wheel.widget.WheelView;
import com.umeng.fb.model.Reply;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/** The screens under the 我 tab: profile, settings, routine, my invitations, feedback. */
@RunWith(RobolectricTestRunner.class)
public class MeTest {

    @Before
    public void setUp() {
        AppDriver.useStandIn();
    }

    /** Opens the home screen on its 我 tab, taps the row and returns the screen it opens. */
    static Activity openFromMeTab(int row) {
        SocialHomeActivity home = AppDriver.start(SocialHomeActivity.class);
        FragmentTabHost tabs = (FragmentTabHost) home.findViewById(android.R.id.tabhost);
        String me = home.getString(R.string.app_home_me);
        // Tabs are addressed by tag, and the tag here is the localized 我 label, so
        // R.string.app_home_me must stay equal to the tag the home screen uses for that tab.
        tabs.setCurrentTabByTag(me);
        AppDriver.run(100);
        // The fragment is looked up only after queued work has run, because the tab switch
        // attaches it through the looper rather than at once.
        Fragment tab = home.getSupportFragmentManager().findFragmentByTag(me);
        // performClick returns true only when a click listener is set, so this also fails when the
        // row exists but is not wired.
        assertTrue(tab.getView().findViewById(row).performClick());
        return AppDriver.next();
    }

    /** The screen a screen started for a result, started; the request is kept for the reply. */
    private static Activity startedForResult(Activity from) {
        // Peeks rather than pops: the request stays queued so returnResult can take the same one
        // and answer it with its request code.
        ShadowActivity.IntentForResult forResult = shadowOf(from).peekNextStartedActivityForResult();
        assertNotNull(forResult);
        // setup() takes the child through create, start and resume with the very intent it was
        // started with, so it sees the same extras.
        return Robolectric.buildActivity(classOf(forResult.intent), forResult.intent).setup().get();
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> classOf(Intent intent) {
        try {
            // The class name comes from the intent's explicit component, and the unchecked cast
            // assumes it names an Activity.
            return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            // Turns a missing class into a test failure instead of a checked exception that every
            // caller would have to declare.
            throw new AssertionError(e);
        }
    }

    /** Hands the result a finished screen set back to the screen that started it. */
    private static void returnResult(Activity from, Activity finished) {
        // Pops the request that startedForResult peeked at, so each child screen must be answered
        // once and in the order it was started.
        ShadowActivity.IntentForResult forResult = shadowOf(from).getNextStartedActivityForResult();
        // Delivers the child's result code and result intent to the parent together with the
        // original request, as the framework does when the child finishes.
        shadowOf(from).receiveResult(forResult.intent, shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static void click(Activity activity, int id) {
        assertTrue(activity.findViewById(id).performClick());
    }

    private static MeInformationActivity openProfile() {
        return (MeInformationActivity) openFromMeTab(R.id.me_profile);
    }

    // ----------------------------------------------------------------- profile

    @Test
    public void profileShowsTheUserAndEditsNicknameAndSignature() {
        // register returns the phone number that the profile then shows in the account field.
        String phone = AppDriver.register("阿明");
        MeInformationActivity me = openProfile();
        assertEquals("阿明", text(me, R.id.me_nickname));
        assertEquals(phone, text(me, R.id.me_Account));

        click(me, R.id.reale_me_nickname);
        OtherActivity editor = (OtherActivity) startedForResult(me);
        View done = editor.findViewById(R.id.add);
        editor.editText.setText("");
        // An empty nickname hides the done button and any non-empty text shows it again; the
        // screen reacts to setText, so no typing is simulated.
        assertEquals(View.GONE, done.getVisibility());
        editor.editText.setText("阿明明");
        assertEquals(View.VISIBLE, done.getVisibility());
        done.performClick();
        // The save finishes the editor only after background work, so the test waits for
        // isFinishing before handing its result back.
        AppDriver.runUntil(editor::isFinishing);
        returnResult(me, editor);
        // The label and the session value are both updated from the returned result.
        assertEquals("阿明明", text(me, R.id.me_nickname));
        assertEquals("阿明明", UserSession.getInstance().getNickname());

        click(me, R.id.reale_me_signature);
        editor = (OtherActivity) startedForResult(me);
        editor.editText.setText("天天向上");
        // Lets queued work in the signature editor run before done is tapped.
        AppDriver.run(1000);
        editor.findViewById(R.id.add).performClick();
        OtherActivity signature = editor;
        AppDriver.runUntil(signature::isFinishing);
        returnResult(me, signature);
        assertEquals("天天向上", text(me, R.id.me_signature));
        assertEquals("天天向上", UserSession.getInstance().getSign());
    }

    @Test
    public void profileSetsTheSex() {
        AppDriver.register("阿红");
        MeInformationActivity me = openProfile();
        click(me, R.id.reale_me_sex);
        AddTypeActivity picker = (AddTypeActivity) startedForResult(me);
        ListView list = (ListView) picker.findViewById(R.id.ll_add_type);
        List<String> options = new ArrayList<String>();
        // Collects the option labels as strings so the female entry is found by its text rather
        // than by a fixed position.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            options.add(String.valueOf(list.getAdapter().getItem(i)));
        }
        int female = options.indexOf("女");
        list.performItemClick(null, female, female);
        // The picker finishes on the item click itself, so no waiting is needed before this check.
        assertTrue(picker.isFinishing());
        returnResult(me, picker);
        // The label is filled after asynchronous work, hence runUntil, and it is compared with
        // Gender.FEMALE.toString() rather than with a literal.
        AppDriver.runUntil(() -> Gender.FEMALE.toString().equals(text(me, R.id.me_sex)));
    }

    /**
     * Month is one-based here: the caller passes Calendar.MONTH plus one, so a date in March sets
     * 3.
     */
    private static void pickDate(int year, int month, int day) {
        // Works on whichever dialog was shown last, so it must run straight after the click that
        // opens the date dialog.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((NumberPicker) dialog.findViewById(R.id.year)).setValue(year);
        ((NumberPicker) dialog.findViewById(R.id.month)).setValue(month);
        ((NumberPicker) dialog.findViewById(R.id.day)).setValue(day);
        dialog.findViewById(R.id.btnOK).performClick();
    }

    @Test
    public void profileBirthdayMustLieBeforeToday() {
        AppDriver.register("阿华");
        MeInformationActivity me = openProfile();
        java.util.Calendar today = java.util.Calendar.getInstance();

        click(me, R.id.reale_me_birthdayt);
        // Today itself must be rejected, because the rule is strictly before today and an equal
        // date fails too.
        pickDate(today.get(java.util.Calendar.YEAR), today.get(java.util.Calendar.MONTH) + 1, today.get(java.util.Calendar.DAY_OF_MONTH));
        assertEquals("生日设置不得大于等于当前日期", ShadowToast.getTextOfLatestToast());
        // A rejected date leaves the birthday field empty.
        assertEquals("", text(me, R.id.me_birthday));

        click(me, R.id.reale_me_birthdayt);
        pickDate(1990, 5, 6);
        // Month and day are padded to two digits: 1990, 5, 6 becomes 1990-05-06.
        assertEquals("1990-05-06", text(me, R.id.me_birthday));
        // The session is written after the label, so the looper runs before the session is
        // checked.
        AppDriver.run(500);
        assertEquals("1990-05-06", UserSession.getInstance().birthday);
    }

    @Test
    public void profileAreaFromThePicker() throws Exception {
        AppDriver.register("阿强");
        MeInformationActivity me = openProfile();
        click(me, R.id.reale_me_address);
        // The address picker is shown inside this screen rather than as a new activity, so a short
        // run lets its fragment appear.
        AppDriver.run(100);
        assertEquals(View.VISIBLE, me.addressView.getVisibility());
        View picker = me.addressFragment.getView();
        ((WheelView) picker.findViewById(R.id.id_province)).setCurrentItem(2);
        ((WheelView) picker.findViewById(R.id.id_city)).setCurrentItem(1);
        ((WheelView) picker.findViewById(R.id.id_area)).setCurrentItem(2);
        // Wheel positions 2, 1 and 2 select a province, city and area whose names are joined
        // without separators into the asserted text.
        assertTrue(picker.findViewById(R.id.id_button).performClick());
        // Confirming hides the picker after asynchronous work, and the address is checked only
        // once the picker is gone.
        AppDriver.runUntil(() -> me.addressView.getVisibility() == View.GONE);
        assertEquals("广东省深圳市南山区", text(me, R.id.me_address));
        assertEquals("广东省深圳市南山区", UserSession.getInstance().getArea());
    }

    /** The system's crop screen hands the cropped picture back inline, as asked. */
    private static Bitmap cropAndReturn(MeInformationActivity me, Uri expected, int color) {
        // Pops the crop request, so this is called once per picture, after the camera or gallery
        // reply.
        ShadowActivity.IntentForResult crop = shadowOf(me).getNextStartedActivityForResult();
        assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
        // The crop must act on the exact Uri the picture came from: the camera's EXTRA_OUTPUT or
        // the gallery's picked Uri.
        assertEquals(expected, crop.intent.getData());
        Bitmap picture = Bitmap.createBitmap(120, 120, Bitmap.Config.ARGB_8888);
        picture.eraseColor(color);
        // The cropped picture comes back inline as the data extra: a 120 by 120 bitmap filled with
        // the given color, so the two rounds give different pictures.
        shadowOf(me).receiveResult(crop.intent, Activity.RESULT_OK, new Intent().putExtra("data", picture));
        return picture;
    }

    private static boolean shows(MeInformationActivity me, Bitmap picture) {
        // Compares by reference, so this holds only when the avatar view shows the very Bitmap
        // object placed in the crop result.
        return me.avatarImage.getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) me.avatarImage.getDrawable()).getBitmap() == picture;
    }

    @Test
    public void profileAvatarFromTheCameraOrGalleryIsCroppedAndUploaded() throws Exception {
        AppDriver.register("阿光");
        MeInformationActivity me = openProfile();
        click(me, R.id.reale_me_header);
        // The header row opens a popup whose two buttons choose the camera or the gallery.
        me.popupWindow.getContentView().findViewById(R.id.btn_meinformations_photograph).performClick();
        ShadowActivity.IntentForResult camera = shadowOf(me).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        // The camera writes to the Uri it was given in EXTRA_OUTPUT, so its reply carries no
        // intent and the crop is expected on that Uri.
        Uri shot = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        shadowOf(me).receiveResult(camera.intent, Activity.RESULT_OK, null);
        Bitmap fromCamera = cropAndReturn(me, shot, Color.RED);
        AppDriver.runUntil(() -> shows(me, fromCamera));
        // A non-empty photo in the session is what this test takes as the finished upload.
        assertTrue(UserSession.getInstance().getPhoto().length() > 0);

        click(me, R.id.reale_me_header);
        me.popupWindow.getContentView().findViewById(R.id.btn_meinformations_Photo).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(me).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        Uri picked = Uri.parse("content://media/external/images/media/1");
        // The gallery reply carries the chosen picture's Uri as the intent data.
        shadowOf(me).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(picked));
        Bitmap fromGallery = cropAndReturn(me, picked, Color.BLUE);
        AppDriver.runUntil(() -> shows(me, fromGallery));
    }

    // ----------------------------------------------------------------- settings

    @Test
    public void settingsShowVersionHelpAndAbout() throws Exception {
        AppDriver.register("看设置");
        MeSettingActivity settings = (MeSettingActivity) openFromMeTab(R.id.me_setting);

        click(settings, R.id.reale_setting_version);
        // The version screen shows the version with a v prefix, while the about screen is only
        // checked to contain it.
        assertEquals("v1.3.0.1", text(AppDriver.next(), R.id.version_id));

        click(settings, R.id.reale_setting_Help);
        Activity help = AppDriver.next();
        WebView web = (WebView) help.findViewById(R.id.webview);
        // The shadow records the loaded URL but renders nothing, so the bundled asset is read
        // separately; readAllBytes needs Java 9 or later.
        assertEquals("file:///android_asset/QA.html", shadowOf(web).getLastLoadedUrl());
        try (InputStream page = help.getAssets().open("QA.html")) {
            assertTrue(new String(page.readAllBytes(), "UTF-8").contains("日程"));
        }

        click(settings, R.id.reale_setting_about);
        Activity about = AppDriver.next();
        assertTrue(about instanceof RegardingActivity);
        assertTrue(text(about, R.id.version_id).contains("1.3.0.1"));
    }

    // ----------------------------------------------------------------- routine

    private static void pickTimeRange(int fromHour, int fromMinute, int toHour, int toMinute) {
        // Like pickDate, this relies on the time dialog being the latest one shown.
        Dialog dialog = ShadowDialog.getLatestDialog();
        List<View> views = new ArrayList<View>();
        collect(dialog.getWindow().getDecorView(), views);
        // Pickers are filled in the order a depth-first walk finds them, so the dialog must hold
        // exactly four, ordered start hour, start minute, end hour, end minute; a fifth would
        // overrun the array.
        int[] values = {fromHour, fromMinute, toHour, toMinute};
        int i = 0;
        for (View v : views) {
            if (v instanceof NumberPicker) {
                ((NumberPicker) v).setValue(values[i++]);
            }
        }
        // The confirm button is found by its label rather than by an id, and every button labelled
        // 确定 is clicked.
        for (View v : views) {
            if (v instanceof Button && "确定".contentEquals(((Button) v).getText())) {
                v.performClick();
            }
        }
    }

    /**
     * Pre-order walk: a parent is added before its children, and children in index order, which
     * gives the picker order that pickTimeRange depends on.
     */
    private static void collect(View view, List<View> views) {
        views.add(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), views);
            }
        }
    }

    @Test
    public void routineIsSavedAndSetsTheQuietHours() {
        AppDriver.register("作息");
        TimeConfigActivity routine = (TimeConfigActivity) openFromMeTab(R.id.me_routine);
        // Every row uses the same layout, so its value label is found by the shared content id
        // inside that row.
        TextView workTime = (TextView) routine.findViewById(R.id.worktime).findViewById(R.id.content);

        click(routine, R.id.worktime);
        pickTimeRange(9, 30, 18, 0);
        // The display joins the two times with 至 and pads them to two digits: 9 and 30 give 09:30.
        assertEquals("09:30至18:00", workTime.getText().toString());

        click(routine, R.id.workday);
        AlertDialog days = (AlertDialog) ShadowDialog.getLatestDialog();
        // Item clicks in the day dialog update the label at once, with no confirm button.
        shadowOf(days).clickOnItem(6);
        TextView workDays = (TextView) routine.findViewById(R.id.workday).findViewById(R.id.content);
        assertEquals("周一至周六", workDays.getText().toString());

        click(routine, R.id.sleeptime);
        // An overnight range: sleep starts at 23:00 and ends at 07:00 the next morning.
        pickTimeRange(23, 0, 7, 0);
        // The settings are saved on leaving through the back button, which also finishes the
        // screen.
        click(routine, R.id.back);

        assertTrue(routine.isFinishing());
        UserSession user = UserSession.getInstance();
        // The session stores ranges with a hyphen instead of the 至 shown on screen, and the work
        // days as a string of day digits.
        assertEquals("09:30-18:00", user.worktime);
        assertEquals("123456", user.workday);
        assertEquals("23:00-07:00", user.sleepTime);
        // With sleep from 23:00 to 07:00, the push window opens at 7 and closes at 22.
        assertEquals(7, PushConstants.pushStartHour);
        assertEquals(22, PushConstants.pushEndHour);
    }

    // ----------------------------------------------------------------- my invitations

    @Test
    public void myInvitationsOpenTheirDetails() {
        AppDriver.register("发起人");
        // The invitation is owned by the registered user, so it appears in that user's launched
        // list.
        Invitation invitation = Invitation.createByCurrentUser();
        invitation.title = "周末爬山";
        invitation.start_time = "2030-05-01 09:00:00";
        invitation.last_time = 120;
        // AppDriver.call waits for the callback and returns its response, and the test expects a
        // result of 1 from the create call.
        assertEquals(1, AppDriver.call(cb -> Api.submitCreateAppointment(invitation, new ArrayList(), cb)).result);

        MeLaunchAgreementAcitivity mine = (MeLaunchAgreementAcitivity) openFromMeTab(R.id.me_launched);
        ListView list = (ListView) mine.findViewById(R.id.ii_listview);
        assertEquals(View.VISIBLE, list.getVisibility());
        assertEquals(1, list.getAdapter().getCount());
        assertTrue(AppDriver.texts(mine).contains("周末爬山"));

        // Tapping the row starts the details screen; only the intent is checked, and the screen is
        // not built.
        list.performItemClick(null, 0, 0);
        Intent details = shadowOf(mine).getNextStartedActivity();
        assertEquals(DetailsActivity.class.getName(), details.getComponent().getClassName());
    }

    // ----------------------------------------------------------------- feedback

    /** The phone's gallery: one picture, served as the media provider serves it. */
    public static class Gallery extends QueryOnlyProvider {
        /**
         * Static and shared: it must be set before the provider is queried, and every query and
         * open serves this file whatever the Uri.
         */
        static File picture;

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // One DATA column holding the file path, the column the media provider uses for an
            // image's file location.
            MatrixCursor cursor = new MatrixCursor(new String[] {MediaStore.Images.Media.DATA});
            cursor.addRow(new Object[] {picture.getAbsolutePath()});
            return cursor;
        }

        @Override
        public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
            // Opened read-only; throws FileNotFoundException when the file is missing.
            return ParcelFileDescriptor.open(picture, ParcelFileDescriptor.MODE_READ_ONLY);
        }

        @Override
        public String getType(Uri uri) {
            // Every Uri is reported as a JPEG image.
            return "image/jpeg";
        }
    }

    @Test
    public void feedbackSendsTextImageAndContact() throws Exception {
        AppDriver.register("提意见");
        FeedbackActivity feedback = (FeedbackActivity) openFromMeTab(R.id.me_feedback);
        feedback.onSubmit(null);
        // Submitting with empty content shows this dialog.
        assertEquals("内容不能为空", shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage().toString());

        Gallery.picture = File.createTempFile("picture", ".jpg");
        try (FileOutputStream out = new FileOutputStream(Gallery.picture)) {
            // A real 200 by 200 JPEG at quality 90 is written, so the screen has an actual image
            // file to load.
            Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        Robolectric.buildContentProvider(Gallery.class).create("media");
        // The first grid cell starts the image picker for a result.
        feedback.imageGrid.performItemClick(null, 0, 0);
        ShadowActivity.IntentForResult pick = shadowOf(feedback).getNextStartedActivityForResult();
        shadowOf(feedback).receiveResult(pick.intent, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://media/external/images/media/7")));
        // The adapter holds the image as soon as the reply arrives, while imagePath is filled
        // later in the background.
        assertEquals(1, feedback.imageAdapter.getCount());
        AppDriver.runUntil(() -> feedback.imagePath != null);

        ((EditText) feedback.findViewById(R.id.evaluate_edit)).setText("希望加个夜间模式");
        ((EditText) feedback.findViewById(R.id.contact)).setText("qq 12345");
        feedback.onSubmit(null);
        // Sending is asynchronous, and half a second lets it finish before the success dialog is
        // read.
        AppDriver.run(500);
        AlertDialog sent = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("反馈提交成功", shadowOf(sent).getMessage().toString());
        // The text goes in as the first reply and the picture as the second, with the image_reply
        // type; the contact is kept in the user info under the contact key.
        List<Reply> replies = feedback.feedbackAgent.getDefaultConversation().getReplyList();
        assertEquals("希望加个夜间模式", replies.get(0).content);
        assertEquals("image_reply", replies.get(1).content_type);
        assertEquals("qq 12345", feedback.feedbackAgent.getUserInfo().getContact().get("contact"));
        // The dialog's negative button closes the feedback screen.
        sent.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        AppDriver.run(100);
        assertTrue(feedback.isFinishing());
    }
}
