package com.pa.manager.social;

import com.pa.manager.net.resp.DiscoveryListResp;

/**
 * Fetches the discovery list for one type and stores it under that type.
 */
final class FetchDiscoveryListTask extends CallbackTask
{
    final String type;

    FetchDiscoveryListTask(ResponseCallback callback, String type)
    {
        super(callback);
        this.type = type;
    }

    protected ApiResult request(Void... params)
    {
        DiscoveryListResp response = ApiRequests.getDiscoveryList(type);
        // The repository is written only on result 1, keyed by type, so other types keep their
        // stored lists.
        if (response.result == 1)
            CacheUtils.saveDiscoveries(type, response);
        return response;
    }

    @Override
    protected Object doInBackground(Object[] params)
    {
        return request((Void[]) params);
    }
}
