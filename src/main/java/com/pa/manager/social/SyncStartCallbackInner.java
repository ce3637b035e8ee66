package com.pa.manager.social;

import com.pa.manager.application.NotificationState;

import java.util.Map;

/**
 * Last stage of a user-started sync. Whatever the upload's outcome, it clears the sync-running
 * flag and then passes the result to the caller's handler, if one was given.
 */
class SyncStartCallbackInner extends ResponseCallback {

	final SyncStartCallback parent;

	SyncStartCallbackInner(SyncStartCallback cb) {
		this.parent = cb;
	}

	@Override
	protected void onFailure(ApiResult msg) {
		NotificationState.syncRunning.set(false);
		if (parent.callback != null) {
			parent.callback.onFailure(msg);
		}
	}

	@Override
	protected void onSuccess(ApiResult msg, Map param) {
		// The flag is cleared before the caller is notified, so a sync started from inside the
		// caller's callback is not refused by the running check.
		NotificationState.syncRunning.set(false);
		if (parent.callback != null) {
			parent.callback.onSuccess(msg, param);
		}
	}
}
