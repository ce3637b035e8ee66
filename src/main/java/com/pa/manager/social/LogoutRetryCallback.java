package com.pa.manager.social;

import java.util.Map;

/**
 * Callback for the pending-event upload in the logout chain. It sends the logout request after a
 * success or a -1 failure. Any other failure goes to the caller instead.
 */
class LogoutRetryCallback extends ResponseCallback {
	/**
	 * Gives access to the logout callback and to the caller's handler kept by the first stage.
	 */
	final LogoutChainCallback parent;

	LogoutRetryCallback(LogoutChainCallback cb) {
		this.parent = cb;
	}

	@Override
	protected void onFailure(ApiResult msg) {
		if (msg.result == -1)
			Api.startLogoutRequest(parent.wrapped);
		else parent.next.onFailure(msg);
	}

	@Override
	protected void onSuccess(ApiResult msg, Map param) {
		Api.startLogoutRequest(parent.wrapped);
	}
}
