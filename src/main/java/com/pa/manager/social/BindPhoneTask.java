/*
 * Runs ApiRequests.bindPhone in the background with the three strings taken at construction, and
 * returns its ApiResult as the task result.
 */
package com.pa.manager.social;

/**
 * Binds a phone, passing the three strings in order.
 */
final class BindPhoneTask extends CallbackTask {

	final String first;
	final String second;
	final String third;

	BindPhoneTask(ResponseCallback handler, String param1, String param2, String param3) {
		super(handler);
		this.first = param1;
		this.second = param2;
		this.third = param3;
	}

	protected ApiResult doRequest(Void... params) {
		return ApiRequests.bindPhone(this.first, this.second, this.third);
	}

	@Override
	protected Object doInBackground(Object[] params) {
		// The task's own arguments are unused; every input comes from the fields.
		return doRequest((Void[])params);
	}
}
