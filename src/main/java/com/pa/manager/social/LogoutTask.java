/*
 * Logout request whose -1 result is rewritten so callers see success; every other result passes
 * through unchanged.
 */
package com.pa.manager.social;

/**
 * Logout request whose -1 result is reported as success.
 */
final class LogoutTask extends CallbackTask {

	LogoutTask(ResponseCallback handler) {
		super(handler);
	}

	// A result of -1 is treated as success.
	protected ApiResult doRequest(Void... params) {
		ApiResult response;
		ApiResult res = ApiRequests.logout();
		response = res;
		// For example a -1 reply turns into result 1, while a 0 reply stays 0.
		if (res.result == -1) {
			// Sets result to 1 and wraps the values in a new response, so the callback takes its
			// success path.
			res.values.put("result", 1);
			response = new ApiResult(res.values);
		}
		return response;
	}

	@Override
	protected Object doInBackground(Object[] params) {
		return doRequest((Void[])params);
	}
}
