/*
 * Restarts AlarmService when it receives the app's own alarm action or a time or time-zone change.
 * The service then re-checks the next alarm against the current clock. Any other action is only
 * logged.
 */
package com.pa.manager.util.alarm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.pa.manager.social.AppLog;

import java.util.ArrayList;

public class AlarmReceiver extends BroadcastReceiver
{
	private static ArrayList<String> alarmActions = new ArrayList<String>();
	
	static
	{
		alarmActions.add("com.pa.manager.alarm");
		alarmActions.add(Intent.ACTION_TIMEZONE_CHANGED);
		alarmActions.add(Intent.ACTION_TIME_CHANGED);
	}
	@Override
	public void onReceive(Context context, Intent intent)
	{		
		AppLog.logInfoFormat("AlarmReceiver.onReceive: %s", intent.getAction());
		if (alarmActions.contains(intent.getAction()))
		{
			AlarmService.startAlarmService(context);
		}
	}
}
