/*
 * Runs a username-and-password login in the background for the given login type and hands the
 * response to the callback it was built with. When the response's result is 1, the returned user
 * is copied into the shared UserSession singleton before the response is returned, so later
 * requests run with the new account.
 */
package com.pa.manager.social;

import com.pa.manager.net.resp.LoginResponse;

final class AccountLoginTask extends CallbackTask {

	final int loginType;
	final String username;
	final String password;

	AccountLoginTask(ResponseCallback handler, int loginType, String username, String password) {
		super(handler);
		this.loginType = loginType;
		this.username = username;
		this.password = password;
	}

	/**
	 * The whole call is bracketed by the "login" timer. Any result other than 1 is still returned,
	 * but UserSession is left as it was.
	 */
	protected ApiResult doRequest(Void... params) {
		ApiResult response;
		TimeLogger.start("login");
		LoginResponse r = ApiRequests.login(loginType, username, password, true);
		response = r;
		// Only result 1 changes local state; for example, a response with result 0 or -1 reaches
		// the callback with the previous session untouched.
		if (r.result == 1) {
			UserSession.getInstance().copyFrom(r.user);
			response = r;
		}
		TimeLogger.stop("login");
		return response;
	}

	@Override
	protected Object doInBackground(Object[] params) {
		// Passes the parameter array straight to doRequest; the task uses no parameters.
		return doRequest((Void[]) params);
	}
}
