package com.pa.manager.social;

import com.pa.manager.net.resp.LoginResponse;

/**
 * Calls ApiRequests.register with the credentials and a true flag, then stores the returned user
 * on success.
 */
final class RegisterTask extends CallbackTask
{
    final int type;
    final String account;
    final String password;
    final String token;
    final String extra;

    RegisterTask(ResponseCallback callback, int type, String account, String password, String token, String extra)
    {
        super(callback);
        this.type = type;
        this.account = account;
        this.password = password;
        this.token = token;
        this.extra = extra;
    }

    protected ApiResult request(Void... params)
    {
        LoginResponse response = ApiRequests.register(type, account, password, token, extra, true);
        // The session is saved only on result 1, so a failed attempt leaves the current user
        // untouched.
        if (response.result == 1)
            UserSession.getInstance().copyFrom(response.user);
        return response;
    }

    @Override
    protected Object doInBackground(Object[] params)
    {
        return request((Void[]) params);
    }
}
