/*
 * Sends an action on one friend request in the background and, only on result 1, mirrors it
 * locally: ACCEPT refreshes the sender's friend entry and the request, DELETE removes the request,
 * and any other action changes nothing.
 */
package com.pa.manager.social;

final class HandleFriendRequestTask extends CallbackTask
{
    final long requestId;
    final RequestState action;

    HandleFriendRequestTask(ResponseCallback callback, long requestId, RequestState action)
    {
        super(callback);
        this.requestId = requestId;
        this.action = action;
    }

    protected ApiResult request(Void... params)
    {
        ApiResult result = ApiRequests.operateFriendRequest(requestId, action);
        if (result.result == 1)
        {
            // ACCEPT reads the request from DataCenter.friendRequestCache, so the request must already
            // be cached there. Otherwise friendRequest is null and the next line throws.
            if (action == RequestState.ACCEPT)
            {
                FriendRequest friendRequest = (FriendRequest) DataCenter.friendRequestCache.get(Long.valueOf(requestId));
                // The friend is looked up in UserSession by the request's user_from and cached
                // first, then the request object itself is refreshed.
                DataCache.updateFriend(UserSession.getInstance().getFriend(friendRequest.user_from));
                DataCache.updateFriendRequest(friendRequest);
            }
            else if (action == RequestState.DELETE)
                DataCache.removeFriendRequest(requestId);
        }
        return result;
    }

    @Override
    protected Object doInBackground(Object[] params)
    {
        return request((Void[]) params);
    }
}
