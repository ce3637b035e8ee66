/*
 * Chains to a wrapped ResponseCallback and records a registration analytics event on failure or on
 * success, with the label naming the outcome; neither response nor extras is read.
 */
package com.pa.manager.social;

import com.pa.manager.application.Analytics;

import java.util.Map;

final class RegisterCallback extends ChainedHandler
{
    RegisterCallback(ResponseCallback callback)
    {
        super(callback);
    }

    @Override
    protected void onFailure(ApiResult response)
    {
        Analytics.onEventLabel("用户注册", "注册失败");
    }

    @Override
    protected void onSuccess(ApiResult response, Map extras)
    {
        Analytics.onEventLabel("用户注册", "注册成功");
    }
}
