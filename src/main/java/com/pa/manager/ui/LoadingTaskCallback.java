/*
 * Handles the startup request on the loading screen. In debug mode, the image named by
 * AppConfig.getAdvImage is preloaded into the disk cache either way. A failure goes straight to
 * the login check, while a success passes the result to checkUpdate.
 */
package com.pa.manager.ui;

import com.pa.manager.application.AppConfig;
import com.pa.manager.social.ApiResult;
import com.pa.manager.social.ImageDiskCache;
import com.pa.manager.social.ResponseCallback;

import java.util.Map;

class LoadingTaskCallback extends ResponseCallback {
    final LoadingActivity activity;

    LoadingTaskCallback(LoadingActivity paramActivity) {
        activity = paramActivity;
    }

    @Override
    protected void onFailure(ApiResult result) {
        if (AppConfig.isDebugMode()) {
            ImageDiskCache.preloadImage(AppConfig.getAdvImage());
        }

        activity.checkLoginAndEnter();
    }

    @Override
    protected void onSuccess(ApiResult result, Map map) {
        if (AppConfig.isDebugMode()) {
            ImageDiskCache.preloadImage(AppConfig.getAdvImage());
        }

        activity.checkUpdate(result);
    }
}
