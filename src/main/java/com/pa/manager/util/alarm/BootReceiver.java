/*
 * Starts AlarmService after the device finishes booting, so the next alarm is checked and
 * scheduled again; other actions are only logged.
 */
package com.pa.manager.util.alarm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.pa.manager.social.AppLog;

public class BootReceiver extends BroadcastReceiver
{

	@Override
	public void onReceive(Context context, Intent intent)
	{		
		AppLog.logInfoFormat("BootReceiver.onReceive: %s", intent.getAction());
		if (Intent.ACTION_BOOT_COMPLETED.equals(intent.getAction()))
		{
			AlarmService.startAlarmService(context);
		}
	}

}
