package com.pa.manager.social;

/**
 * Sends a password change through modifyPassword.
 */
final class ModifyPasswordTask extends CallbackTask {

	final String username;
	final String password;

	ModifyPasswordTask(ResponseCallback handler, String username, String password) {
		super(handler);
		this.username = username;
		this.password = password;
	}

	protected ApiResult doRequest(Void... params) {
		return ApiRequests.modifyPassword(username, password);
	}

	@Override
	protected Object doInBackground(Object[] params) {
		return doRequest((Void[])params);
	}
}
