package com.pa.manager.social;

import com.pa.manager.application.NotificationState;

import java.util.Map;

/**
 * First stage of a user-started sync, run after the schedule-update check. A failure clears the
 * sync-running flag and goes to the caller. A success moves on to uploading pending events.
 */
final class SyncStartCallback extends ResponseCallback {

	/**
	 * May be null. Both stages check it before forwarding.
	 */
	final ResponseCallback callback;

	SyncStartCallback(ResponseCallback callback) {
		this.callback = callback;
	}

	@Override
	protected void onFailure(ApiResult msg) {
		NotificationState.syncRunning.set(false);
		if (callback != null) {
			callback.onFailure(msg);
		}
	}

	@Override
	protected void onSuccess(ApiResult msg, Map param) {
		// The flag stays set through the upload. SyncStartCallbackInner clears it when the upload
		// ends.
		Api.startPendingSync(new SyncStartCallbackInner(this));
	}
}
