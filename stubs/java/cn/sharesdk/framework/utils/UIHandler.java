// Stand-in for ShareSDK's UIHandler (cn.sharesdk.framework.utils), which can't be had here: delivers a message to a callback on the main thread.
package cn.sharesdk.framework.utils;

import android.os.Handler;
import android.os.Handler.Callback;
import android.os.Looper;
import android.os.Message;

public class UIHandler {

	private static Handler handler;

	private static synchronized Handler getHandler() {
		if (handler == null) {
			handler = new Handler(Looper.getMainLooper());
		}
		return handler;
	}

	public static boolean sendMessage(final Message msg, final Callback callback) {
		return getHandler().post(new Runnable() {
			@Override
			public void run() {
				if (callback != null) {
					callback.handleMessage(msg);
				}
			}
		});
	}

	public static boolean sendEmptyMessage(int what, Callback callback) {
		Message msg = new Message();
		msg.what = what;
		return sendMessage(msg, callback);
	}

	public static boolean sendMessageDelayed(final Message msg, long delayMillis, final Callback callback) {
		return getHandler().postDelayed(new Runnable() {
			@Override
			public void run() {
				if (callback != null) {
					callback.handleMessage(msg);
				}
			}
		}, delayMillis);
	}
}
