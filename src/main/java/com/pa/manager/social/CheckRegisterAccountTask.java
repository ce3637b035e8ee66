/*
 * Asks the server in the background about an account, given by type and name, and hands back the
 * ApiResult unchanged.
 */
package com.pa.manager.social;

/**
 * Background task that passes an int type and a name to ApiRequests.checkRegisterAccount.
 */
final class CheckRegisterAccountTask extends CallbackTask
{
    final int type;
    final String name;

    CheckRegisterAccountTask(ResponseCallback callback, int type, String name)
    {
        super(callback);
        this.type = type;
        this.name = name;
    }

    protected ApiResult request(Void... params)
    {
        // The result is returned without caching, so the caller decides what it means.
        return ApiRequests.checkRegisterAccount(type, name);
    }

    @Override
    protected Object doInBackground(Object[] params)
    {
        // The execute arguments play no part; only the constructor fields reach the request.
        return request((Void[]) params);
    }
}
