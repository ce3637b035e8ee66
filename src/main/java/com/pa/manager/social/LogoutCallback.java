/*
 * Callback for the logout request. On success it clears the shared UserSession and turns off the
 * refresh-needed flag.
 */
package com.pa.manager.social;

import com.pa.manager.application.NotificationState;

import java.util.Map;

final class LogoutCallback extends ChainedHandler {

	LogoutCallback(ResponseCallback handler) {
		super(handler);
	}

	@Override
	protected void onSuccess(ApiResult response, Map param) {
		UserSession.getInstance().logout();
		NotificationState.setRefreshNeeded(false);
	}
}
