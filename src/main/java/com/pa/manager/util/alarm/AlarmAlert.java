/*
 * Shows a full-screen alarm alert for the record whose id arrives in the "alarmId" extra, and
 * plays the alarm sound as soon as the content is set. The alert shows the record's title, its
 * place and how far its end time is from now. While the alert is in front, onResume holds a wake
 * lock and sets window flags so the alert appears over the lock screen. Leaving the alert in any
 * way runs through onStop, which releases the lock and calls dismiss. Back presses are ignored.
 */
package com.pa.manager.util.alarm;

import android.content.Context;
import android.os.Bundle;
import android.os.PowerManager;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.pa.manager.application.BaseActivity;
import com.pa.manager.social.AlarmRecord;
import com.pa.manager.social.AlarmRepository;
import com.pa.manager.social.AppLog;
import com.pa.manager.social.CalendarDate;
import com.pa.manager.social.R;
import com.pa.manager.social.TimeUtil;

import java.util.Date;

public class AlarmAlert extends BaseActivity {
	
	private static boolean remindLaterEnabled = false;
	
	private Button cancelButton;
	private Button remindLaterButton;
	private TextView contentView;
	private TextView timeView;
	private TextView placeView;
	private PowerManager.WakeLock wakeLock;
	
	/**
	 * The minute difference is rendered as "现在" (now) when it is 0, as minutes below 60, and
	 * otherwise as whole hours. A positive difference gets the "后" suffix and a negative one the
	 * "已过期" prefix. For example, 90 gives "1小时后" and -5 gives "已过期5分钟".
	 */
	public static String formatRelativeTime(Date date)
	{
		CalendarDate startTime = TimeUtil.fromDate(date);
		CalendarDate currentTime = TimeUtil.currentDateTime(true);
		int minutes = TimeUtil.minutesBetween(startTime, currentTime);
		int hours = 0;
		
		String value = null;
		
		int absValue = Math.abs(minutes);
		if (absValue == 0)
		{
			value = "现在";
		}
		else if (absValue < 60)
		{
			value = absValue + "分钟";
		}
		else
		{
			// Integer division drops the extra minutes, so 119 minutes shows as 1 hour.
			hours = absValue / 60;
			value = hours + "小时";
		}
		
		if (minutes > 0)
		{
			value += "后";
		}
		else if (minutes < 0)
		{
			value = "已过期" + value;
		}
		
		return value;
	}
	
	/**
	 * Closes the screen, stops the shared alarm sound, and restarts AlarmService so it checks for
	 * the next alarm.
	 */
	void dismiss(boolean remindLater)
	{
		finish();
		AlarmService.stopAlarmMusic(this);
		AlarmService.startAlarmService(this);
	}
	
	@Override
	protected void initContent(Bundle args) {
		setContentView(R.layout.alarm_alert);
		AlarmService.playAlarmMusic(this);
		
		String target = getIntent().getStringExtra("alarmId");
		AlarmRecord record = AlarmRepository.findAlarmById(target);
		
		cancelButton = (Button) findViewById(R.id.alarm_cancel);
		remindLaterButton= (Button) findViewById(R.id.remind_later);
		contentView = (TextView) findViewById(R.id.todo_content);
		timeView = (TextView) findViewById(R.id.todo_time);
		placeView = (TextView) findViewById(R.id.todo_place);
		
		contentView.setText(record.getTitle());
		placeView.setText("地点：" + record.getExtra());
		timeView.setText(formatRelativeTime(record.getEndTime()));
		cancelButton.setOnClickListener(new CancelClickListener(this));
		remindLaterButton.setOnClickListener(new RemindLaterClickListener(this));
		// The flag is static and false here, so the remind-later button stays hidden.
		if (!remindLaterEnabled)
		{
			remindLaterButton.setVisibility(View.GONE);
		}
	}
	
	@Override
	protected void onEnterForeground()
	{
	}
	
	/**
	 * The empty body keeps the back key from closing the alert.
	 */
	@Override
	public void onBackPressed()
	{		
	}
	
	@Override
	protected void onResume() {
		Window win = getWindow();
		PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
        int flags = PowerManager.PARTIAL_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP;		
        // A lock still held from an earlier onResume is released before being replaced, so it is
        // not left held with no reference to it.
        if (wakeLock != null && wakeLock.isHeld())
        {
            wakeLock.release();
        }
        wakeLock = pm.newWakeLock(flags, "PATimer");
		win.addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD
				| WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);		
		win.addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON
				| WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		
		wakeLock.acquire();
		
		super.onResume();
	}
	
	@Override
	protected void onStop()
	{
		AppLog.logInfo("AlarmAlert.onStop");
		if (wakeLock.isHeld())
		{
			wakeLock.release();
			wakeLock = null;
		}
		
		super.onStop();
		
		// dismiss runs after super.onStop, so the alert ends whenever the screen stops being
		// visible, and not only on a button click.
		dismiss(false);
	}
}
