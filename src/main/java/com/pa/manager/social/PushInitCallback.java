/*
 * Callback for config loading. It starts push registration with the application context whatever
 * the outcome, so a failed config request does not stop push setup.
 */
package com.pa.manager.social;

import com.pa.manager.application.PAApplication;

import java.util.Map;

final class PushInitCallback extends ChainedHandler {

	PushInitCallback(ResponseCallback handler) {
		super(handler);
	}

	@Override
	public void onFailure(ApiResult response) {
		com.pa.manager.push.jpush.PushInitializer.startPush(PAApplication.getInstance());
	}

	@Override
	public void onSuccess(ApiResult response, Map payload) {
		com.pa.manager.push.jpush.PushInitializer.startPush(PAApplication.getInstance());
	}
}
