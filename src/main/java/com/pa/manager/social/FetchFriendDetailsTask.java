package com.pa.manager.social;

import com.pa.manager.net.resp.FriendDetailListResponse;

import java.util.List;

/**
 * Sends a list of friend ids plus a token to ApiRequests.addFriend.
 */
final class FetchFriendDetailsTask extends CallbackTask
{
    final List friendIds;
    final String token;

    FetchFriendDetailsTask(ResponseCallback callback, List friendIds, String token)
    {
        super(callback);
        this.friendIds = friendIds;
        this.token = token;
    }

    protected ApiResult request(Void... params)
    {
        FriendDetailListResponse response = ApiRequests.addFriend(friendIds, token);
        // Saving is skipped on failure and when no details come back, so an empty success writes
        // nothing.
        if (response.result == 1 && response.friendDetails.size() > 0)
            DataCache.saveFriendRequests();
        return response;
    }

    @Override
    protected Object doInBackground(Object[] params)
    {
        return request((Void[]) params);
    }
}
