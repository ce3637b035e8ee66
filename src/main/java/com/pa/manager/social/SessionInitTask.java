/*
 * Loads the server config in the background and copies version, changelog, URL and feature-flag
 * values into SocialConfig. It then runs the update check. Only a response with result 1 changes
 * anything after the reset.
 */
package com.pa.manager.social;

import com.pa.manager.application.AppConfig;

final class SessionInitTask extends CallbackTask {

	SessionInitTask(ResponseCallback handler) {
		super(handler);
	}

	protected ApiResult doRequest(Void... params) {
		// The reset happens before the request. A failed config fetch therefore leaves
		// SocialConfig with its reset values, not with values from an earlier run.
		SocialConfig.reset();
		ApiResult response = ApiRequests.getConfig();
		if (response.result == 1) {
			AppConfig.saveConfig(response);
			SocialConfig.version = AppConfig.getVersionName();
			SocialConfig.source = AppConfig.getChangelog();
			SocialConfig.primaryUrl = AppConfig.getInstallUrl();
			SocialConfig.fallbackUrl = AppConfig.getUpdateUrl();
			// Enabled only when the saved API version is strictly greater than the constant. A
			// value equal to it leaves the flag false.
			SocialConfig.enabled = AppConfig.getApiVersion() > 20151013L;
			// Runs after every SocialConfig field has been set, so the update check sees the new
			// config.
			UpdateChecker.checkUpdate();
		}
		return response;
	}

	@Override
	protected Object doInBackground(Object[] params) {
		return doRequest((Void[])params);
	}
}
