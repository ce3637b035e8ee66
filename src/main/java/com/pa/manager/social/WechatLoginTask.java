/*
 * Sends a third-party login with the stored credential map in the background, timed under
 * "wechat-login". On result 1 it copies the returned user into UserSession, and it returns the
 * response whatever the result.
 */
package com.pa.manager.social;

import com.pa.manager.net.resp.LoginResponse;

import java.util.Map;

final class WechatLoginTask extends CallbackTask {

	/**
	 * Passed unchanged to the login request. The task itself does not read the map.
	 */
	final Map credentials;

	WechatLoginTask(ResponseCallback handler, Map credentials) {
		super(handler);
		this.credentials = credentials;
	}

	protected ApiResult doRequest(Void... params) {
		TimeLogger.start("wechat-login");
		LoginResponse response = ApiRequests.thirdPartyLogin(UserType.WECHAT, credentials);
		if (response.result == 1) {
			UserSession.getInstance().copyFrom(response.user);
		}
		TimeLogger.stop("wechat-login");
		return response;
	}

	@Override
	protected Object doInBackground(Object[] params) {
		return doRequest((Void[])params);
	}
}
