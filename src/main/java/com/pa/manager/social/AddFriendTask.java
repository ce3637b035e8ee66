/*
 * Calls ApiRequests.addFriend with the given ids and verifyContent in the background. It returns
 * the FriendDetailListResponse as the task's result and calls DataCache.saveFriendRequests only
 * when the response reports result 1 with details.
 */
package com.pa.manager.social;

import com.pa.manager.net.resp.FriendDetailListResponse;

import java.util.List;

/**
 * Sends a list of friend ids plus a verifyContent to ApiRequests.addFriend.
 */
final class AddFriendTask extends CallbackTask
{
    final List userIds;
    final String verifyContent;

    AddFriendTask(ResponseCallback callback, List userIds, String verifyContent)
    {
        super(callback);
        this.userIds = userIds;
        this.verifyContent = verifyContent;
    }

    protected ApiResult request(Void... params)
    {
        FriendDetailListResponse response = ApiRequests.addFriend(userIds, verifyContent);
        // Saving is skipped on failure and when no details come back, so an empty success writes
        // nothing.
        if (response.result == 1 && response.friendDetails.size() > 0)
            DataCache.saveFriendRequests();
        // The response is returned whatever its result, so failures also reach the caller as the
        // task's result.
        return response;
    }

    @Override
    protected Object doInBackground(Object[] params)
    {
        return request((Void[]) params);
    }
}
