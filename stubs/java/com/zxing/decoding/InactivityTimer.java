// Stand-in for the zxing Android client's InactivityTimer (com.zxing.decoding), which can't be had here: finishes the activity after five minutes without a scan.
package com.zxing.decoding;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public final class InactivityTimer {

	private static final long INACTIVITY_DELAY_MS = 5 * 60 * 1000L;

	private final Activity activity;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final Runnable finishTask = new Runnable() {
		@Override
		public void run() {
			activity.finish();
		}
	};
	private boolean shutdown;

	public InactivityTimer(Activity activity) {
		this.activity = activity;
		onActivity();
	}

	/** Restarts the countdown. */
	public void onActivity() {
		handler.removeCallbacks(finishTask);
		if (!shutdown) {
			handler.postDelayed(finishTask, INACTIVITY_DELAY_MS);
		}
	}

	public void shutdown() {
		shutdown = true;
		handler.removeCallbacks(finishTask);
	}
}
