/*
 * Logs in automatically in the background and updates the shared UserSession from the result.
 * Result 1 copies the returned user into the session. Result -1 logs the session out and clears
 * the refresh-needed flag. Any other result changes nothing, and the response is passed on as it
 * is.
 */
package com.pa.manager.social;

import com.pa.manager.application.NotificationState;
import com.pa.manager.net.resp.LoginResponse;

final class AutoLoginTask extends CallbackTask {

	AutoLoginTask(ResponseCallback handler) {
		super(handler);
	}

	protected ApiResult doRequest(Void... params) {
		ApiResult response;
		TimeLogger.start("auto-login");
		LoginResponse r = ApiRequests.autoLogin(true);
		response = r;
		if (r.result == 1) {
			UserSession.getInstance().copyFrom(r.user);
			response = r;
		} else if (r.result == -1) {
			UserSession.getInstance().logout();
			NotificationState.setRefreshNeeded(false);
			response = r;
		}
		TimeLogger.stop("auto-login");
		return response;
	}

	@Override
	protected Object doInBackground(Object[] params) {
		return doRequest((Void[])params);
	}
}
