/*
 * Sends a verification code of the given type to the target through ApiRequests.sendVerifyCode;
 * both values are fixed when the task is built.
 */
package com.pa.manager.social;

/**
 * Sends a verification code.
 */
final class SendVerifyCodeTask extends CallbackTask {

	final VerifyType verifyType;
	final String target;

	SendVerifyCodeTask(ResponseCallback handler, VerifyType verifyType, String target) {
		super(handler);
		this.verifyType = verifyType;
		this.target = target;
	}

	protected ApiResult doRequest(Void... params) {
		return ApiRequests.sendVerifyCode(this.verifyType, this.target);
	}

	@Override
	protected Object doInBackground(Object[] params) {
		// Execution arguments are ignored; the cast only adapts them to doRequest.
		return doRequest((Void[])params);
	}
}
