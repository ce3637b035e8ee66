/*
 * Ends the login attempt made during loading. Both outcomes show a message and then call
 * enterSystem: success passes true,true, and failure passes false as the second flag, with the
 * first set by whether the result carries values.
 */
package com.pa.manager.ui;

import com.pa.manager.social.ApiResult;
import com.pa.manager.social.R;
import com.pa.manager.social.ResponseCallback;

import java.util.Map;

class LoadingLoginCallback extends ResponseCallback {
    final LoadingActivity activity;

    LoadingLoginCallback(LoadingActivity paramActivity) {
        activity = paramActivity;
    }

    @Override
    protected void onFailure(ApiResult result) {
        activity.showToast(result.failureCause);
        activity.enterSystem(result.values != null, false);
    }

    @Override
    protected void onSuccess(ApiResult result, Map map) {
        activity.showToastRes(R.string.login_success);
        activity.enterSystem(true, true);
    }
}
