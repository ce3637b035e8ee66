/*
 * Records the result of auto-login as an analytics event, with one label for failure and another
 * for success. It adds nothing else to the response handling.
 */
package com.pa.manager.social;

import com.pa.manager.application.Analytics;

import java.util.Map;

final class UserLoginCallback extends ChainedHandler {
	UserLoginCallback(ResponseCallback cb) {
		super(cb);
	}

	@Override
	protected void onFailure(ApiResult msg) {
		Analytics.onEventLabel("用户登陆", "登陆失败");
	}

	@Override
	protected void onSuccess(ApiResult msg, Map param) {
		Analytics.onEventLabel("用户登陆", "登陆成功");
	}
}
