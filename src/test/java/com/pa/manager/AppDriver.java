/*
 * Drives the app under Robolectric for the tests and for AppRun. useStandIn resets static state
 * that outlives a test and points ApiRequests at a StandInServer. start and next build activities,
 * and run and runUntil advance the main looper while sleeping briefly so that work on other
 * threads can progress. Requests go through call, which hands a Result callback to an Api method
 * and loops until the callback holds a reply; register and login are built on call. The server and
 * the user counter are static, so every test in the JVM shares them.
 */
package com.pa.manager;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.pa.manager.application.NotificationState;
import com.pa.manager.social.Api;
import com.pa.manager.social.ApiRequests;
import com.pa.manager.social.ApiResult;
import com.pa.manager.social.ResponseCallback;
import com.pa.manager.social.UserSession;
import com.pa.manager.social.VerifyType;
import com.pa.manager.standin.StandInServer;

import org.junit.Assert;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

/**
 * Runs the program under Robolectric as a user would see it: starts the stand-in backend and points
 * the app at it, follows the screens the app opens by itself, waits for its background requests,
 * and saves each screen as a PNG with its texts.
 */
public final class AppDriver {

    /**
     * Created by the first useStandIn call and reused by every later one, so all tests in the JVM
     * talk to the same server instance.
     */
    private static StandInServer server;

    /**
     * Every account that register creates uses this password, so login needs only the phone
     * number.
     */
    public static final String PASSWORD = "secret12";

    /**
     * Counts the numbers handed out by newPhone. It is never reset, so numbers stay distinct
     * across all tests in one JVM.
     */
    private static int users;

    private AppDriver() {
    }

    /**
     * Starts the stand-in backend once per run and points the app's URLs at it. Also drops what a
     * new process would not have: the in-process broadcast bus, which would otherwise keep the
     * screens of earlier tests listening, the hand-offs between screens, and the taps kept against
     * double taps (the clock starts anew in each test).
     */
    public static synchronized void useStandIn() {
        // NotificationState is static and would carry flags from one test into the next, so it is
        // cleared here and homeInitMode goes back to -1.
        NotificationState.clearAll();
        NotificationState.homeInitMode = -1;
        try {
            // LocalBroadcastManager keeps its singleton in the private static field mInstance.
            // Nulling it makes the next getInstance build a fresh manager with no receivers left
            // over.
            java.lang.reflect.Field bus = LocalBroadcastManager.class.getDeclaredField("mInstance");
            bus.setAccessible(true);
            bus.set(null, null);
            // AppHelper keeps last tap times in a static map. A time left from an earlier test
            // could make a first tap in this test look like a double tap and be dropped.
            java.lang.reflect.Field taps = com.pa.manager.social.AppHelper.class.getDeclaredField("lastClickTimes");
            taps.setAccessible(true);
            ((Map) taps.get(null)).clear();
        } catch (ReflectiveOperationException e) {
            // A reflection failure fails the calling test at once instead of letting it run with
            // stale state.
            throw new AssertionError(e);
        }
        if (server == null) {
            // The port is read back through baseUrl below, so nothing here depends on a fixed
            // port.
            server = StandInServer.start(0);
        }
        // The property is set first, and then initApiUrls is called to rebuild the app's URLs.
        System.setProperty("pa.api.base", server.baseUrl());
        ApiRequests.initApiUrls();
    }

    /** Lets the main thread run for the given time of the app's clock, giving background tasks real time too. */
    public static void run(long millis) {
        // Advances the looper in 100 ms steps, sleeping 10 ms of real time in each step. run(500)
        // takes 5 steps, and a value that is not a multiple of 100 rounds up: 250 takes 3 steps.
        for (long t = 0; t < millis; t += 100) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            sleep(10);
        }
        // A final idle runs whatever those steps posted for the current clock time.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs until the condition holds (background requests included), at most 20 s of real time. */
    public static void runUntil(BooleanSupplier condition) {
        // The limit is wall-clock time, not looper time, so a condition that never holds fails the
        // test instead of hanging it.
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not reached");
            }
            // Each round moves the looper clock 50 ms so that delayed tasks fire, and sleeps 20 ms
            // so that background threads can post their results.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            sleep(20);
        }
    }

    public static <T extends Activity> T start(Class<T> type) {
        // The explicit intent names the class itself, and setup takes the activity through its
        // start-up lifecycle before it is returned.
        return Robolectric.buildActivity(type, new Intent(RuntimeEnvironment.getApplication(), type)).setup().get();
    }

    /** The screen the app opened last, started as the system would, or null. */
    public static Activity next() {
        // getNextStartedActivity removes the intent it returns, so each started screen is handed
        // out once; the next call gives the following one, or null.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // Intents without a component, such as implicit ones, count as no screen.
        if (intent == null || intent.getComponent() == null) {
            return null;
        }
        try {
            // The activity is built with the app's own intent, so the extras the caller put in
            // reach it.
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            return Robolectric.buildActivity(type, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Runs until the app opens another screen, and starts it. */
    public static Activity waitForNext() {
        // A one-element array lets the lambda keep the activity that next built; next consumes the
        // intent, so it could not be called again for the same screen.
        final Activity[] found = new Activity[1];
        runUntil(() -> (found[0] = next()) != null);
        return found[0];
    }

    /** The texts shown on a screen, in view order. */
    /** A state icon shows the one picture that the code set as its background, with none drawn over it. */
    public static void assertShowsOnly(int picture, ImageView icon) {
        Assert.assertEquals(View.VISIBLE, icon.getVisibility());
        Assert.assertNull(icon.getDrawable());
        // Robolectric records which resource id a drawable was created from, and that id must
        // equal picture.
        Assert.assertEquals(picture, shadowOf(icon.getBackground()).getCreatedFromResId());
    }

    public static List<String> texts(Activity activity) {
        List<String> texts = new ArrayList<String>();
        // Starts at the decor view, so texts outside the activity's content view are collected
        // too.
        collect(activity.getWindow().getDecorView(), texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        // An invisible or gone view returns before its children are visited, so nothing inside a
        // hidden group is collected.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Any TextView subclass, buttons included, adds its text; empty texts are skipped.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), texts);
            }
        }
    }

    /** Saves the screen as target/screens/NAME.png. */
    public static File shot(Activity activity, String name) {
        View root = activity.getWindow().getDecorView();
        // A view not yet laid out has width or height 0, which createBitmap rejects; the minimum
        // of 1 gives a 1×1 image instead.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The path is relative to the working directory, and a repeated name overwrites the
        // earlier shot.
        File file = new File("target/screens/" + name + ".png");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // The quality argument has no effect on PNG, which is lossless.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
        return file;
    }

    /** Keeps the result a request hands to its callback. */
    public static class Result extends ResponseCallback {
        /**
         * volatile, so the polling loop in call sees a write made on another thread; null means no
         * reply yet.
         */
        public volatile ApiResult result;

        @Override
        protected void onSuccess(ApiResult r, Map<String, Object> data) {
            result = r;
        }

        @Override
        protected void onFailure(ApiResult r) {
            // Failure stores the result just as success does. Callers tell the two apart by
            // result.result.
            result = r;
        }
    }

    /** Makes a request through the app's Api and runs until its callback has the result. */
    public static ApiResult call(Consumer<ResponseCallback> request) {
        final Result callback = new Result();
        request.accept(callback);
        // If the request never calls back, runUntil fails after 20 s.
        runUntil(() -> callback.result != null);
        return callback.result;
    }

    /** A phone number no user of this run has. */
    public static synchronized String newPhone() {
        // The first call gives 13900000001. %08d pads the counter to eight digits, so every number
        // has 11 digits until the counter passes 99999999.
        return String.format("139%08d", ++users);
    }

    /**
     * Registers a new user through the app (SMS code, then register), who is then the logged-in
     * user; returns the phone number, which is also the account.
     */
    public static String register(String nickname) {
        final String phone = newPhone();
        // The code for the register step is read from the check_code field of the send-code reply.
        final String code = call(cb -> Api.submitSendVerifyCode(VerifyType.REGISTER, phone, cb)).getString("check_code");
        ApiResult registered = call(cb -> Api.submitRegister(1, phone, PASSWORD, code, nickname, cb));
        // Both a result of 1 and a logged-in session are required. The session check shows that
        // the register reply actually filled UserSession.
        if (registered.result != 1 || !UserSession.getInstance().isLoggedIn()) {
            throw new AssertionError("register failed: " + registered.failureCause);
        }
        return phone;
    }

    /** Logs the given account in through the app's Api. */
    public static void login(String phone) {
        ApiResult result = call(cb -> Api.submitLogin(1, phone, PASSWORD, cb));
        // Any result other than 1 is treated as a failed login.
        if (result.result != 1) {
            throw new AssertionError("login failed: " + result.failureCause);
        }
    }

    private static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            // Restores the interrupt flag and returns, so run and runUntil carry on with their
            // loops.
            Thread.currentThread().interrupt();
        }
    }
}
