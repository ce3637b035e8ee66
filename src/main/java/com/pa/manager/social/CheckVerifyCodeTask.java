/*
 * Checks a verification code in the background. It forwards the VerifyType and the two strings
 * taken at construction, and returns the server's ApiResult without touching any cache.
 */
package com.pa.manager.social;

/**
 * Background task that passes a VerifyType and two strings to ApiRequests.checkVerifyCode.
 */
final class CheckVerifyCodeTask extends CallbackTask
{
    final VerifyType loginType;
    final String first;
    final String second;

    CheckVerifyCodeTask(ResponseCallback callback, VerifyType loginType, String first, String second)
    {
        super(callback);
        this.loginType = loginType;
        this.first = first;
        this.second = second;
    }

    protected ApiResult request(Void... params)
    {
        // The argument order must match checkVerifyCode's parameters, because the field names do
        // not state what each string means.
        return ApiRequests.checkVerifyCode(loginType, first, second);
    }

    @Override
    protected Object doInBackground(Object[] params)
    {
        // Only the constructor fields feed the request; the execute arguments are unused.
        return request((Void[]) params);
    }
}
