/*
 * Requests the group list in the background and, on result 1, calls DataCache.saveGroups, which
 * receives nothing from the response; the response is returned for the callback.
 */
package com.pa.manager.social;

import com.pa.manager.net.resp.GroupListResponse;

final class FetchGroupListTask extends CallbackTask
{
    FetchGroupListTask(ResponseCallback callback)
    {
        super(callback);
    }

    protected ApiResult request(Void... params)
    {
        GroupListResponse response = ApiRequests.getGroupList();
        if (response.result == 1)
            DataCache.saveGroups();
        return response;
    }

    @Override
    protected Object doInBackground(Object[] params)
    {
        return request((Void[]) params);
    }
}
