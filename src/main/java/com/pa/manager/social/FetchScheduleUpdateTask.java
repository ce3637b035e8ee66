/*
 * Task with no inputs that requests the schedule update and returns the ApiResult as is, caching
 * nothing.
 */
package com.pa.manager.social;

/**
 * Fetches the schedule update.
 */
final class FetchScheduleUpdateTask extends CallbackTask {

	FetchScheduleUpdateTask(ResponseCallback handler) {
		super(handler);
	}

	protected ApiResult doRequest(Void... params) {
		return ApiRequests.getScheduleUpdate();
	}

	@Override
	protected Object doInBackground(Object[] params) {
		return doRequest((Void[])params);
	}
}
