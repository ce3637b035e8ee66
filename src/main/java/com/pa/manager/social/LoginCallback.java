/*
 * Chains to a wrapped ResponseCallback and records a login analytics event on failure or on
 * success, with the label naming the outcome; neither response nor extras is read.
 */
package com.pa.manager.social;

import com.pa.manager.application.Analytics;

import java.util.Map;

final class LoginCallback extends ChainedHandler
{
    LoginCallback(ResponseCallback callback)
    {
        super(callback);
    }

    @Override
    protected void onFailure(ApiResult response)
    {
        Analytics.onEventLabel("用户登陆", "登陆失败");
    }

    @Override
    protected void onSuccess(ApiResult response, Map extras)
    {
        Analytics.onEventLabel("用户登陆", "登陆成功");
    }
}
