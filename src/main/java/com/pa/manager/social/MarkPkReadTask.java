package com.pa.manager.social;

/**
 * Calls markPkRead for one pkId and drops its cached result afterwards.
 */
final class MarkPkReadTask extends CallbackTask
{
    final long pkId;

    MarkPkReadTask(ResponseCallback callback, long pkId)
    {
        super(callback);
        this.pkId = pkId;
    }

    protected ApiResult request(Void... params)
    {
        ApiResult result = ApiRequests.markPkRead(pkId);
        // The cached entry is removed only after the server reports success (result 1).
        if (result.result == 1)
            DataCache.removePkResult(pkId);
        return result;
    }

    @Override
    protected Object doInBackground(Object[] params)
    {
        return request((Void[]) params);
    }
}
