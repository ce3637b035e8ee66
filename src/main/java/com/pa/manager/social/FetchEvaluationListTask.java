/*
 * Requests the evaluations for a collection of ids and returns the server's ApiResult without
 * touching any cache. The raw Collection is passed through without checks.
 */
package com.pa.manager.social;

import java.util.Collection;

/**
 * Passes the ids collection to ApiRequests.getEvaluationList and returns the result.
 */
final class FetchEvaluationListTask extends CallbackTask
{
    final Collection ids;

    FetchEvaluationListTask(ResponseCallback callback, Collection ids)
    {
        super(callback);
        this.ids = ids;
    }

    protected ApiResult request(Void... params)
    {
        // Nothing is cached here.
        return ApiRequests.getEvaluationList(ids);
    }

    @Override
    protected Object doInBackground(Object[] params)
    {
        return request((Void[]) params);
    }
}
