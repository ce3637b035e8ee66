/*
 * Runs ApiRequests.search in the background with the key and value fixed when the task is built,
 * and returns the ApiResult from doInBackground for CallbackTask to handle.
 */
package com.pa.manager.social;

/**
 * Background task that passes two strings to ApiRequests.search.
 */
final class SearchTask extends CallbackTask
{
    final String key;
    final String value;

    SearchTask(ResponseCallback callback, String key, String value)
    {
        super(callback);
        this.key = key;
        this.value = value;
    }

    protected ApiResult request(Void... params)
    {
        // The argument order matters: key comes first, then value.
        return ApiRequests.search(key, value);
    }

    @Override
    protected Object doInBackground(Object[] params)
    {
        // The task takes no real arguments; params are only cast so request can be called.
        return request((Void[]) params);
    }
}
