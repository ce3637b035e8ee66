/*
 * Runs alarm checks on a worker thread. Each check loads the next alarm record and either
 * schedules an exact wake-up for its start time or, once that time is reached, marks the record
 * and alerts the user. The alert is AlarmAlert if the screen is on and unlocked; otherwise it is a
 * notification followed by a new check one minute on. AlarmReceiver, BootReceiver and
 * AlarmAlert.dismiss start the service through startAlarmService. The static player and vibrator
 * are shared with AlarmAlert and guarded by one lock.
 */
package com.pa.manager.util.alarm;

import android.app.AlarmManager;
import android.app.IntentService;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Vibrator;
import android.support.v4.content.WakefulBroadcastReceiver;

import com.pa.manager.application.LocalConfig;
import com.pa.manager.social.AlarmRecord;
import com.pa.manager.social.AlarmRepository;
import com.pa.manager.social.AppHelper;
import com.pa.manager.social.AppLog;
import com.pa.manager.social.CalendarFactory;
import com.pa.manager.social.CalendarDate;
import com.pa.manager.social.R;
import com.pa.manager.social.TimeUtil;

import java.util.Calendar;

public class AlarmService extends IntentService
{	
	private static final Object lock = new Object();
	private static MediaPlayer mediaPlayer;
	private static Vibrator vibrator;
	
	/**
	 * Adds the minutes to now and then zeroes the seconds and milliseconds, so the target lands on
	 * a minute boundary. For example, 3 minutes from 10:15:42.300 gives 10:18:00.000, which is
	 * 137700 ms away. With 0 the result is negative, pointing at the start of the current minute.
	 */
	private static long millisUntilMinutesFromNow(int minutes)
	{
		long currentMillis = System.currentTimeMillis();
	    Calendar nextTime = Calendar.getInstance();

	    nextTime.add(Calendar.MINUTE, minutes);
	    nextTime.set(Calendar.SECOND, 0);
	    nextTime.set(Calendar.MILLISECOND, 0);
	  
	    return nextTime.getTimeInMillis() - currentMillis;
	}
	
	private static String currentTimeString()
	{
		Calendar cal = CalendarFactory.createCalendar();
		int year = cal.get(Calendar.YEAR);
		int month = cal.get(Calendar.MONTH) + 1;
		int day = cal.get(Calendar.DAY_OF_MONTH);
		int hour = cal.get(Calendar.HOUR_OF_DAY);
		int minute = cal.get(Calendar.MINUTE);
		int second = cal.get(Calendar.SECOND);
		
		// Calendar.MONTH is zero-based, hence the +1 above.
		return String.format("%04d-%02d-%02d %02d:%02d:%02d", year, month, day, hour, minute, second);
	}
	
	public AlarmService()
	{
		super("PAM.AlarmService");
	}
	
	public static void startAlarmService(Context context)
	{
		Intent intent = new Intent(context, AlarmService.class);
		// The wakeful start holds a wake lock until completeWakefulIntent is called at the end of
		// onHandleIntent.
		WakefulBroadcastReceiver.startWakefulService(context, intent);
	}
	
	public static void scheduleCheckLater(Context context, int minutes)
	{
		AppLog.logInfoFormat("AlarmService.checkLater: %d minutes, now=%s",
				minutes, currentTimeString());
		
		AlarmManager am = (AlarmManager) context.getSystemService(ALARM_SERVICE);
		Intent intent = new Intent("com.pa.manager.alarm");
		// Addressed to the receiver: from Android 8 an implicit broadcast no longer reaches it.
		intent.setClass(context, AlarmReceiver.class);
		// The same request code and intent give the same PendingIntent each time, so each call
		// replaces the previously scheduled alarm rather than adding another.
		PendingIntent pi = PendingIntent.getBroadcast(
				context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
		
		long targetMillis = System.currentTimeMillis() + millisUntilMinutesFromNow(minutes); 
			
		// From KitKat on, set may be deferred and batched, so setExact is used to fire at the
		// target minute.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT)
		{
			am.set(AlarmManager.RTC_WAKEUP, targetMillis, pi);
		}
		else
		{
			am.setExact(AlarmManager.RTC_WAKEUP, targetMillis, pi);
		}
	}
	
	private boolean checkAlarm(Intent intent)
	{
		boolean alertShown = false;
		
		AppLog.logInfoFormat("AlarmService.checkAlarm: %s", currentTimeString());
		
		AlarmRecord record = AlarmRepository.findNextDoneAlarm();
		if (record != null)
		{
			AppLog.logInfoFormat("AlarmService.next alarm: %s, %s, %s", record.getTitle(), 
					TimeUtil.formatDate(record.getStartTime()), 
					TimeUtil.formatDate(record.getEndTime()));
			
			CalendarDate currentDateTime = TimeUtil.currentDateTime(true);
			CalendarDate targetDateTime = TimeUtil.fromDate(record.getStartTime());
			int diffMinutes = targetDateTime.minutesBetween(currentDateTime);			
			
			// A positive difference means the start time is still ahead, so a check is scheduled
			// that many minutes on.
			if (diffMinutes > 0)
			{
				scheduleCheckLater(this, diffMinutes);
			}
			else
			{
				int minutes = 0;
				String source = record.getSource();
				if ("event".equals(source))
				{
					minutes = 0;
				}
				else if ("appointment".equals(source))
				{
					minutes = 0;
				}
				
				AlarmRepository.markAlarmDone(record.getAlarmId());
				showAlert(record);
			}
		}
		
		return alertShown;
	}
	
	private boolean showAlert(AlarmRecord record)
	{
		boolean alertShown = true;
		
		AppLog.logInfoFormat("AlarmService.showAlert: %s", currentTimeString());
		
		// Starting an activity from a service context requires FLAG_ACTIVITY_NEW_TASK.
		if (AppHelper.isScreenOn2(this) && !AppHelper.isKeyguardLocked(this))	
		{
			Intent intent = new Intent(this, AlarmAlert.class);
			intent.putExtra("alarmId", record.getAlarmId());					
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent);
		}
		else
		{
			String relativeTime = AlarmAlert.formatRelativeTime(record.getEndTime());
			// The notification id comes from the alarm id's hash, so repeated notices for one
			// alarm share an id.
			AppHelper.showNotification(this, record.getAlarmId().hashCode(), "%s:%s", record.getTitle(), relativeTime);
			AppHelper.acquireWakeLock(this, "PATimer", 1000L);
			// No alert screen reruns the check when it closes, so a check next minute sets the
			// alarm after this one.
			scheduleCheckLater(this, 1);
			alertShown = false;
		}
		
		return alertShown;
	}
	
	/**
	 * Any previous player is stopped first, so only one sound plays. The configured ringtone is
	 * used, or the bundled sound when none is set. In normal ringer mode the sound plays;
	 * otherwise the device vibrates the pattern once (repeat -1): four cycles of 200 ms off and
	 * 800 ms on, 4 s in all.
	 */
	public static void playAlarmMusic(Context context)
	{
		AppLog.logInfo("AlarmService.playAlarmMusic");
		synchronized(lock)
		{
			stopAlarmMusic(context);
			Uri ringtoneUri = LocalConfig.getRingtone();
			if (ringtoneUri == null)
			{
				mediaPlayer = MediaPlayer.create(context, R.raw.tx);
			}
			else
			{
				mediaPlayer = MediaPlayer.create(context, ringtoneUri);
			}
			vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
			if (AppHelper.isRingerNormal(context))
			{
				// MediaPlayer.create returns null when the sound cannot be loaded.
				if (mediaPlayer != null)
				{
					mediaPlayer.start();
				}
			}
			else
			{
				long[] pattern = {200, 800, 200, 800, 200, 800, 200, 800};
				vibrator.vibrate(pattern, -1);
			}
		}		
	}
	
	public static void stopAlarmMusic(Context context)
	{
		AppLog.logInfo("AlarmService.stopAlarmMusic");
		synchronized(lock)
		{
			if (mediaPlayer != null)
			{
				mediaPlayer.stop();
				mediaPlayer.release();
				vibrator.cancel();			
			}
		
			// Both static fields are cleared so the next play builds a new player.
			mediaPlayer = null;
			vibrator = null;			
		}		
	}
	
	@Override
	protected void onHandleIntent(Intent intent)
	{
		AppLog.logInfo("AlarmService.onHandleIntent");
		
		while (checkAlarm(intent));
		
		AppLog.logInfo("AlarmService.onHandleIntent end");
		
		// Releases the wake lock taken by startWakefulService.
		WakefulBroadcastReceiver.completeWakefulIntent(intent);
	}
}
