package com.pa.manager.social;

/**
 * Resets the password by phone, passing the three strings in order.
 */
final class ResetPasswordByPhoneTask extends CallbackTask {

	final String first;
	final String second;
	final String third;

	ResetPasswordByPhoneTask(ResponseCallback handler, String param1, String param2, String param3) {
		super(handler);
		this.first = param1;
		this.second = param2;
		this.third = param3;
	}

	protected ApiResult doRequest(Void... params) {
		return ApiRequests.resetPasswordByPhone(this.first, this.second, this.third);
	}

	@Override
	protected Object doInBackground(Object[] params) {
		return doRequest((Void[])params);
	}
}
