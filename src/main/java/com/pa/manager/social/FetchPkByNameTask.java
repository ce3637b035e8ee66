package com.pa.manager.social;

/**
 * Background task that sends the stored name through ApiRequests.setBirthday and returns the
 * raw result.
 */
final class FetchPkByNameTask extends CallbackTask
{
    final String name;

    FetchPkByNameTask(ResponseCallback callback, String name)
    {
        super(callback);
        this.name = name;
    }

    protected ApiResult request(Void... params)
    {
        return ApiRequests.setBirthday(name);
    }

    @Override
    protected Object doInBackground(Object[] params)
    {
        // The cast assumes the task is started with no arguments or a Void array.
        return request((Void[]) params);
    }
}
