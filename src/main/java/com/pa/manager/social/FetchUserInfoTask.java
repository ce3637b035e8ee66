/*
 * Requests one user's info by id through ApiRequests.getUserInfo; the id is fixed when the task is
 * built.
 */
package com.pa.manager.social;

/**
 * Background task that fetches user info for one id and caches nothing.
 */
final class FetchUserInfoTask extends CallbackTask
{
    final long id;

    FetchUserInfoTask(ResponseCallback callback, long id)
    {
        super(callback);
        this.id = id;
    }

    protected ApiResult request(Void... params)
    {
        // The response goes back to the caller unchanged.
        return ApiRequests.getUserInfo(id);
    }

    @Override
    protected Object doInBackground(Object[] params)
    {
        return request((Void[]) params);
    }
}
