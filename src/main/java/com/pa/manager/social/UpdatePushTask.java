/*
 * Background request with no inputs that calls ApiRequests.updatePush and returns its ApiResult
 * from doInBackground.
 */
package com.pa.manager.social;

/**
 * Sends the push update request with no arguments.
 */
final class UpdatePushTask extends CallbackTask {

	UpdatePushTask(ResponseCallback handler) {
		super(handler);
	}

	protected ApiResult doRequest(Void... params) {
		return ApiRequests.updatePush();
	}

	@Override
	protected Object doInBackground(Object[] params) {
		return doRequest((Void[])params);
	}
}
