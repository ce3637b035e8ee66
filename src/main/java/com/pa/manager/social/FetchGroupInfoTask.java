/*
 * Fetches one group's info by groupId in the background; on result 1 the group from the response,
 * not a local copy, goes to DataCache.updateGroup, and the response is returned as is.
 */
package com.pa.manager.social;

import com.pa.manager.net.resp.GroupInfoResponse;

final class FetchGroupInfoTask extends CallbackTask
{
    final long groupId;

    FetchGroupInfoTask(ResponseCallback callback, long groupId)
    {
        super(callback);
        this.groupId = groupId;
    }

    protected ApiResult request(Void... params)
    {
        GroupInfoResponse response = ApiRequests.getGroupInfo(groupId);
        if (response.result == 1)
            DataCache.updateGroup(response.group);
        return response;
    }

    @Override
    protected Object doInBackground(Object[] params)
    {
        return request((Void[]) params);
    }
}
