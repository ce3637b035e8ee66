package com.pa.manager.social;

import com.pa.manager.net.resp.DiscoveryListResp;

/**
 * Fetches the discovery page after the lastUpdate cursor and stores it.
 */
final class FetchDiscoveryListTask extends CallbackTask
{
    final String lastUpdate;

    FetchDiscoveryListTask(ResponseCallback callback, String lastUpdate)
    {
        super(callback);
        this.lastUpdate = lastUpdate;
    }

    protected ApiResult request(Void... params)
    {
        DiscoveryListResp response = ApiRequests.getDiscoveryList(lastUpdate);
        // The repository is written only on result 1; an empty cursor replaces the stored list.
        if (response.result == 1)
            CacheUtils.saveDiscoveries(lastUpdate, response);
        return response;
    }

    @Override
    protected Object doInBackground(Object[] params)
    {
        return request((Void[]) params);
    }
}
