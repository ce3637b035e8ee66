/*
 * Fetches a pk record by pkId in the background; on result 1 the response's pk goes to
 * DataCache.updatePkResult, otherwise the cache is untouched, and the response is returned.
 */
package com.pa.manager.social;

import com.pa.manager.net.resp.PkInfoResponse;

final class FetchPkInfoTask extends CallbackTask
{
    final long pkId;

    FetchPkInfoTask(ResponseCallback callback, long pkId)
    {
        super(callback);
        this.pkId = pkId;
    }

    protected ApiResult request(Void... params)
    {
        PkInfoResponse response = ApiRequests.getPkInfo(pkId);
        if (response.result == 1)
            DataCache.updatePkResult(response.pk);
        return response;
    }

    @Override
    protected Object doInBackground(Object[] params)
    {
        return request((Void[]) params);
    }
}
