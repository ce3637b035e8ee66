package com.pa.manager.social;

import java.util.Map;

/**
 * First callback of the logout chain, which runs after the schedule-update check. It moves on to
 * the pending upload on success, and straight to the logout request on a failure with result -1.
 */
final class LogoutChainCallback extends ResponseCallback {
	/**
	 * The callback for the final logout request, reused by LogoutRetryCallback.
	 */
	final ChainedHandler wrapped;
	final ResponseCallback next;

	LogoutChainCallback(ChainedHandler cb, ResponseCallback next) {
		this.wrapped = cb;
		this.next = next;
	}

	@Override
	protected void onFailure(ApiResult msg) {
		// Any failure other than -1 goes to the caller and stops the chain, so no logout request
		// is sent.
		if (msg.result == -1)
			Api.startLogoutRequest(this.wrapped);
		else this.next.onFailure(msg);
	}

	@Override
	protected void onSuccess(ApiResult msg, Map param) {
		Api.startPendingSync(new LogoutRetryCallback(this));
	}
}
