package com.pa.manager.social;

/**
 * Sends a nickname change.
 */
final class ModifyNicknameTask extends CallbackTask {

	final String token;

	ModifyNicknameTask(ResponseCallback handler, String token) {
		super(handler);
		this.token = token;
	}

	protected ApiResult doRequest(Void... params) {
		return ApiRequests.modifyNickname(this.token);
	}

	@Override
	protected Object doInBackground(Object[] params) {
		return doRequest((Void[])params);
	}
}
