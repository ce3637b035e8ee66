/*
 * Handles the push service's broadcasts and routes each one by its intent action. A new
 * registration id is stored with ApiRequests and then sent to the server. Custom messages and
 * delivered notifications hand their extras string to PushHandler, and opening a notification
 * starts the main activity. Rich-push callbacks, connection changes and unknown actions are only
 * logged, with every extra printed through extrasToString.
 */
package com.pa.manager.push.jpush;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.pa.manager.application.PAApplication;
import com.pa.manager.application.PushHandler;
import com.pa.manager.social.ApiRequests;
import com.pa.manager.social.PushConstants;
import com.pa.manager.social.Api;

/**
 * 自定义接收器
 */
public class MyReceiver extends BroadcastReceiver {

	/**
	 * One tag shared by all log lines, so the whole receiver can be filtered in logcat.
	 */
	private static final String JPUSH_TAG = "JPush";

	@Override
	public void onReceive(Context context, Intent intent) {
		// The bundle may be null when the broadcast has no extras; extrasToString turns that into
		// an empty string.
		Bundle bundle = intent.getExtras();
		Log.d(JPUSH_TAG, "[MyReceiver] onReceive - " + intent.getAction() + ", extras: " + extrasToString(bundle));
		// Read once before the action is checked, because both the custom-message branch and the
		// notification branch pass this same string to PushHandler.
		String extra = intent.getStringExtra(PushConstants.EXTRA_EXTRAS);

		if (PushConstants.ACTION_REGISTRATION_ID.equals(intent.getAction())) {
			String regId = intent.getStringExtra(PushConstants.EXTRA_REGISTRATION_ID);
			Log.d(JPUSH_TAG, "[MyReceiver] 接收Registration Id : " + regId);
			// send the Registration Id to the server
		    
			ApiRequests.setPushId(regId);
			// Runs only after setPushId has stored the new id.
			Api.submitUpdatePush(null);
		} else if (PushConstants.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {
			Log.d(JPUSH_TAG, "[MyReceiver] 接收到推送下来的自定义消息: " + intent.getStringExtra(PushConstants.EXTRA_MESSAGE));
	        PushHandler.onPushMessage(context, extra);
			
		} else if (PushConstants.ACTION_NOTIFICATION_RECEIVED.equals(intent.getAction())) {
			Log.d(JPUSH_TAG, "[MyReceiver] 接收到推送下来的通知");
			// Falls back to 0 when the broadcast carries no notification id.
			int notifactionId = intent.getIntExtra(PushConstants.EXTRA_NOTIFICATION_ID, 0);
			Log.d(JPUSH_TAG, "[MyReceiver] 接收到推送下来的通知的ID: " + notifactionId);
	        PushHandler.onPushMessage(context, extra);
			
		} else if (PushConstants.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {
			Log.d(JPUSH_TAG, "[MyReceiver] 用户点击打开了通知");
			// Any opened notification leads to the main activity; the extras are not used here.
			PAApplication.startMainActivity(context);
			
		} else if (PushConstants.ACTION_RICH_PUSH_CALLBACK.equals(intent.getAction())) {
			Log.d(JPUSH_TAG, "[MyReceiver] 用户收到到RICH PUSH CALLBACK: " + intent.getStringExtra(PushConstants.EXTRA_EXTRAS));
			
		} else if (PushConstants.ACTION_CONNECTION_CHANGE.equals(intent.getAction())) {
            // Falls back to false when the connected flag is missing.
            boolean connected = intent.getBooleanExtra(PushConstants.EXTRA_CONNECTED, false);
            Log.w(JPUSH_TAG, "[MyReceiver] " + intent.getAction() +" connected state change to "+connected);
            
		} else {
			// Actions with no branch above are logged and otherwise ignored.
			Log.d(JPUSH_TAG, "[MyReceiver] Unhandled intent - " + intent.getAction());
		}
		
	}

	// 打印所有的 intent extra 数据
	private static String extrasToString(Bundle bundle) {
		// Returning an empty string keeps the log line in onReceive from failing on a broadcast
		// without extras.
		if (bundle == null) {
			return "";
		}
		
		StringBuilder sb = new StringBuilder();
		for (String key : bundle.keySet()) {
			// The notification id is an int and the connected flag is a boolean, so they need
			// typed getters; every other key is read as a String, and Bundle.getString gives null
			// for values of other types.
			if (key.equals(PushConstants.EXTRA_NOTIFICATION_ID)) {
				sb.append("\n             " + key + ": " + bundle.getInt(key));
			} else if (key.equals(PushConstants.EXTRA_CONNECTED)) {
				sb.append("\n             " + key + ": " + bundle.getBoolean(key));
			} else {
				sb.append("\n             " + key + ": " + bundle.getString(key));
			}
		}
		// Each key appears on its own indented line, for example "\n             key: value".
		return sb.toString();
	}
}
