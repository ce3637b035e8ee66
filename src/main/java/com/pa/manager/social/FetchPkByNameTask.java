package com.pa.manager.social;

/**
 * Background task that sends the stored name through ApiRequests.modifyBirthday and returns the
 * raw result.
 */
final class FetchPkByNameTask extends CallbackTask
{
    final String name;

    FetchPkByNameTask(ResponseHandler callback, String name)
    {
        super(callback);
        this.name = name;
    }

    protected ApiResult request(Void... params)
    {
        return ApiRequests.modifyBirthday(name);
    }

    @Override
    protected Object doInBackground(Object[] params)
    {
        // The cast assumes the task is started with no arguments or a Void array.
        return request((Void[]) params);
    }
}
