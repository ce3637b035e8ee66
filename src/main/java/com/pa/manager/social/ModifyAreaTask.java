package com.pa.manager.social;

/**
 * Sends an area change.
 */
final class ModifyAreaTask extends CallbackTask {

	final String token;

	ModifyAreaTask(ResponseCallback handler, String token) {
		super(handler);
		this.token = token;
	}

	protected ApiResult doRequest(Void... params) {
		return ApiRequests.modifyArea(this.token);
	}

	@Override
	protected Object doInBackground(Object[] params) {
		return doRequest((Void[])params);
	}
}
