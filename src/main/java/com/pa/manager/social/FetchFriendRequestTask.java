/*
 * Fetches one friend request by id in the background; only on result 1 is the returned
 * friendRequest handed to DataCache.updateFriendRequest, and the response goes back unchanged
 * either way.
 */
package com.pa.manager.social;

import com.pa.manager.net.resp.FriendRequestDetailResponse;

final class FetchFriendRequestTask extends CallbackTask
{
    final long id;

    FetchFriendRequestTask(ResponseCallback callback, long id)
    {
        super(callback);
        this.id = id;
    }

    protected ApiResult request(Void... params)
    {
        FriendRequestDetailResponse response = ApiRequests.getFriendRequestDetail(id);
        if (response.result == 1)
            DataCache.updateFriendRequest(response.friendRequest);
        return response;
    }

    @Override
    protected Object doInBackground(Object[] params)
    {
        return request((Void[]) params);
    }
}
