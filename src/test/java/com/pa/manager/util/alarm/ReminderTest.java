package com.pa.manager.util.alarm;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.app.KeyguardManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.PowerManager;
import android.os.Vibrator;
import android.widget.TextView;

import com.pa.manager.AppDriver;
import com.pa.manager.social.AlarmTasks;
import com.pa.manager.social.EventCache;
import com.pa.manager.social.EventModel;
import com.pa.manager.social.R;
import com.pa.manager.social.TimeUtil;
import com.pa.manager.ui.AddTodoActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/** Reminders: saved with an item, set as an exact alarm, shown as an alert or a notification when due. */
@RunWith(RobolectricTestRunner.class)
public class ReminderTest {

    /**
     * One minute in milliseconds. Start and reminder times are whole multiples of it.
     */
    private static final long MINUTE = 60000L;

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Filled by the create listener in setUp. players.get(0) is the first player the test's alert
     * made.
     */
    private final List<ShadowMediaPlayer> players = new ArrayList<ShadowMediaPlayer>();

    @Before
    public void setUp() {
        AppDriver.useStandIn();
        EventCache.clearCache();
        AlarmTasks.clear();
        // Gives every media source a 4000 ms clip with no preparation delay, so the alert's player
        // can be set up and started in the shadow.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(4000, 0));
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
    }

    @Test
    public void savedReminderFiresItsAlertAtItsTime() {
        // The reminder, by default 15 minutes before the start, falls on the next whole minute.
        long at = (System.currentTimeMillis() / MINUTE + 1) * MINUTE;
        // Less than 5 s to the reminder would let the minute pass during the save, so it moves one
        // minute on. At 12:00:57 the next whole minute is 3 s away, so at becomes 12:02:00.
        if (at - System.currentTimeMillis() < 5000) {
            at += MINUTE;
        }
        // A start 15 minutes after at puts the default reminder exactly at at.
        save("开会", "三楼会议室", at + 15 * MINUTE);

        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(alarmManager()).peekNextScheduledAlarm();
        assertEquals(AlarmManager.RTC_WAKEUP, alarm.getType());
        assertEquals(at, alarm.getTriggerAtMs());
        // Before the alarm fires, no alert screen has been started.
        assertNull(AppDriver.next());

        // The clock reaches the reminder and the system delivers the alarm to AlarmReceiver.
        sleepUntil(at);
        // Sends the alarm's PendingIntent as the system would. The receiver's service start is
        // then run by runAlarmService.
        shadowOf(alarmManager()).fireAlarm(alarm);
        AppDriver.run(100);
        runAlarmService();

        Activity alert = AppDriver.next();
        assertTrue(alert instanceof AlarmAlert);
        // The texts run in screen order: the close button, the title, the start relative to now,
        // then the place.
        assertEquals(Arrays.asList("关闭", "开会", "15分钟后", "地点：三楼会议室"), AppDriver.texts(alert));
        assertTrue(players.get(0).isReallyPlaying());
    }

    @Test
    public void dueReminderShowsTheAlertOnceAndClosingItStopsTheSound() {
        // The reminder falls on the current minute, so it is due the moment the save runs and its
        // alert opens at once.
        save("开会", "三楼会议室", dueNow() + 15 * MINUTE);
        Activity alert = AppDriver.next();
        assertTrue(alert instanceof AlarmAlert);
        assertTrue(players.get(0).isReallyPlaying());

        alert.findViewById(R.id.alarm_cancel).performClick();
        assertTrue(alert.isFinishing());
        assertFalse(players.get(0).isReallyPlaying());

        // Closing reruns the check: the shown reminder is done, so nothing is shown or set again.
        runAlarmService();
        assertNull(AppDriver.next());
        // Once the only reminder has been shown and closed, no alarm is left set.
        assertNull(shadowOf(alarmManager()).getNextScheduledAlarm());

        // Each save rebuilds the alarms; the dismissed reminder stays dismissed through them all.
        for (String title : Arrays.asList("午饭", "散步")) {
            save(title, "", dueNow() + 15 * MINUTE);
            alert = AppDriver.next();
            assertEquals(title, ((TextView) alert.findViewById(R.id.todo_content)).getText().toString());
            alert.findViewById(R.id.alarm_cancel).performClick();
            runAlarmService();
        }
        assertNull(AppDriver.next());
    }

    @Test
    public void withTheScreenOffOrLockedADueReminderIsANotification() {
        PowerManager power = (PowerManager) app.getSystemService(Context.POWER_SERVICE);
        KeyguardManager keyguard = (KeyguardManager) app.getSystemService(Context.KEYGUARD_SERVICE);
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);

        // With the screen off the due reminder becomes a notification. Interaction is switched
        // back on only after the save.
        shadowOf(power).setIsInteractive(false);
        save("开会", "", dueNow() + 15 * MINUTE);
        shadowOf(power).setIsInteractive(true);
        // With the screen on but the keyguard restricting input, a due reminder still goes to a
        // notification.
        shadowOf(keyguard).setinRestrictedInputMode(true);
        save("午饭", "", dueNow() + 15 * MINUTE);

        assertNull(AppDriver.next());
        Set<String> shown = new HashSet<String>();
        for (Notification n : shadowOf(notifications).getAllNotifications()) {
            // The ticker text joins the title and the relative start with a colon.
            shown.add(n.tickerText.toString());
        }
        assertEquals(new HashSet<String>(Arrays.asList("开会:15分钟后", "午饭:15分钟后")), shown);
    }

    @Test
    public void withTheScreenOffTheReminderAfterANotificationIsStillSet() {
        PowerManager power = (PowerManager) app.getSystemService(Context.POWER_SERVICE);
        shadowOf(power).setIsInteractive(false);
        long now = dueNow();
        // Stored without its alarm, as a sync stores it; the next save rebuilds all alarms.
        EventModel later = new EventModel();
        later.title = "午饭";
        // Starts an hour later, so its reminder falls 60 − 15 = 45 minutes after now.
        later.start_time = TimeUtil.formatDateTime(TimeUtil.fromDate(new Date(now + 60 * MINUTE)));
        EventCache.insertEvent(later);
        save("开会", "", now + 15 * MINUTE);

        // No alert screen reruns the check when closed, so the service has set a check of its own.
        ShadowAlarmManager.ScheduledAlarm check = shadowOf(alarmManager()).peekNextScheduledAlarm();
        // Fires the service's own check, and the alarm then set must be the later item's reminder.
        shadowOf(alarmManager()).fireAlarm(check);
        AppDriver.run(100);
        runAlarmService();
        // now + 45 minutes is the reminder of the item stored without an alarm.
        assertEquals(now + 45 * MINUTE, shadowOf(alarmManager()).peekNextScheduledAlarm().getTriggerAtMs());
    }

    @Test
    public void inSilentModeTheAlertVibratesInsteadOfRinging() {
        ((AudioManager) app.getSystemService(Context.AUDIO_SERVICE)).setRingerMode(AudioManager.RINGER_MODE_VIBRATE);
        save("开会", "", dueNow() + 15 * MINUTE);

        assertTrue(AppDriver.next() instanceof AlarmAlert);
        assertFalse(players.get(0).isReallyPlaying());
        Vibrator vibrator = (Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE);
        // Four pairs of 200 ms and 800 ms.
        assertArrayEquals(new long[] {200, 800, 200, 800, 200, 800, 200, 800}, shadowOf(vibrator).getPattern());
    }

    @Test
    public void aReminderAlreadyPastWhenSavedIsNeitherShownNorSet() {
        // The reminder would have been 15 − 5 = 10 minutes ago. It is dropped, not shown late.
        save("开会", "", dueNow() + 5 * MINUTE);

        assertNull(AppDriver.next());
        assertNull(shadowOf(alarmManager()).getNextScheduledAlarm());
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertTrue(shadowOf(notifications).getAllNotifications().isEmpty());
    }

    @Test
    public void theAlertTellsTheStartRelativeToNow() {
        long now = dueNow();
        // No difference gives 现在.
        assertEquals("现在", AlarmAlert.formatRelativeTime(new Date(now)));
        assertEquals("15分钟后", AlarmAlert.formatRelativeTime(new Date(now + 15 * MINUTE)));
        // Only whole hours count.
        assertEquals("2小时后", AlarmAlert.formatRelativeTime(new Date(now + 125 * MINUTE)));
        assertEquals("已过期30分钟", AlarmAlert.formatRelativeTime(new Date(now - 30 * MINUTE)));
        // 90 minutes past rounds down to 1 hour, like the 125 minutes above.
        assertEquals("已过期1小时", AlarmAlert.formatRelativeTime(new Date(now - 90 * MINUTE)));
    }

    @Test
    public void aRestartOrAClockChangeSetsTheAlarmAgain() {
        // A reminder 30 minutes ahead stays pending, so it can be cancelled and set again.
        long at = dueNow() + 30 * MINUTE;
        save("开会", "", at + 15 * MINUTE);
        for (String action : Arrays.asList(Intent.ACTION_BOOT_COMPLETED, Intent.ACTION_TIMEZONE_CHANGED,
                Intent.ACTION_TIME_CHANGED)) {
            // Gone, as after a restart.
            alarmManager().cancel(shadowOf(alarmManager()).peekNextScheduledAlarm().operation);

            // Each of boot, time zone change and time change must set the alarm again.
            app.sendBroadcast(new Intent(action));
            AppDriver.run(100);
            runAlarmService();
            // The action is the failure message, so a failure names the broadcast that did not set
            // the alarm again.
            assertEquals(action, at, shadowOf(alarmManager()).peekNextScheduledAlarm().getTriggerAtMs());
        }
    }

    /** Saves a new item on the add screen, as the user does, and lets the alarm work it starts run. */
    private void save(String title, String place, long start) {
        // The start goes in through the startTime extra in the app's date-time format, not by
        // typing into the screen.
        String startTime = TimeUtil.formatDateTime(TimeUtil.fromDate(new Date(start)));
        Intent intent = new Intent(app, AddTodoActivity.class).putExtra("startTime", startTime);
        AddTodoActivity screen = Robolectric.buildActivity(AddTodoActivity.class, intent).setup().get();
        ((TextView) screen.findViewById(R.id.title)).setText(title);
        // What the place picker leaves there.
        ((TextView) screen.findViewById(R.id.address)).setText(place);
        screen.findViewById(R.id.add).performClick();
        // A finishing screen shows the save was accepted before the alarm work is run.
        assertTrue(screen.isFinishing());
        runAlarmService();
    }

    /** Runs the alarm service for each start the app asked for (Robolectric only records the starts). */
    private void runAlarmService() {
        // Waits for background alarm work the app started, so that its service starts are recorded
        // before they are read.
        AlarmTasks.await();
        Intent intent;
        while ((intent = shadowOf(app).getNextStartedService()) != null) {
            // Any other service started here fails the test.
            assertEquals(AlarmService.class.getName(), intent.getComponent().getClassName());
            // handleIntent runs the service's work on this thread.
            Robolectric.buildIntentService(AlarmService.class, intent).create().handleIntent();
            // Waits again because a service run can queue more work and more starts.
            AlarmTasks.await();
        }
    }

    /** The current minute, not about to end, so a reminder set for it is due until the test has run. */
    private static long dueNow() {
        long now = System.currentTimeMillis();
        // In the last 10 s of a minute it waits for the next one. At 12:00:55 it sleeps until
        // 12:01:00.05 and returns 12:01:00.
        if (now % MINUTE > 50000) {
            sleepUntil(now - now % MINUTE + MINUTE);
            now = System.currentTimeMillis();
        }
        // Rounds down to the start of the minute, so the result is never after the current time.
        return now - now % MINUTE;
    }

    private AlarmManager alarmManager() {
        return (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
    }

    private static void sleepUntil(long millis) {
        try {
            // 50 ms past the target makes sure the clock has passed it. A target already past
            // gives no sleep.
            Thread.sleep(Math.max(0, millis - System.currentTimeMillis() + 50));
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }
}
