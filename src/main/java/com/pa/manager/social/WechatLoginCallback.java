package com.pa.manager.social;

import com.pa.manager.application.Analytics;

import java.util.Map;

/**
 * Records the result of third-party login as an analytics event, with separate failure and success
 * labels. It makes no change to the session.
 */
final class WechatLoginCallback extends ChainedHandler {
	WechatLoginCallback(ResponseCallback handler) {
		super(handler);
	}

	@Override
	protected void onFailure(ApiResult msg) {
		Analytics.onEventLabel("微信用户登陆", "登陆失败");
	}

	@Override
	protected void onSuccess(ApiResult msg, Map param) {
		Analytics.onEventLabel("微信用户登陆", "登陆成功");
	}
}
