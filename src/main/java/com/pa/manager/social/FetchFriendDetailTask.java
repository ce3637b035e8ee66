/*
 * Fetches one friend's detail by id in the background; only on result 1 is the response's
 * friendDetail passed to DataCache.updateFriend, and the response is returned whatever its result.
 */
package com.pa.manager.social;

import com.pa.manager.net.resp.FriendDetailResponse;

final class FetchFriendDetailTask extends CallbackTask
{
    final long id;

    FetchFriendDetailTask(ResponseCallback callback, long id)
    {
        super(callback);
        this.id = id;
    }

    protected ApiResult request(Void... params)
    {
        FriendDetailResponse response = ApiRequests.getFriendDetail(id);
        if (response.result == 1)
            DataCache.updateFriend(response.friendDetail);
        return response;
    }

    @Override
    protected Object doInBackground(Object[] params)
    {
        return request((Void[]) params);
    }
}
