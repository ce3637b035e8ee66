package com.pa.manager.social;

/**
 * Sends a new alias for userId and then refreshes the cached friend.
 */
final class ModifyFriendRemarksTask extends CallbackTask
{
    final long userId;
    final String alias;

    ModifyFriendRemarksTask(ResponseCallback callback, long userId, String alias)
    {
        super(callback);
        this.userId = userId;
        this.alias = alias;
    }

    protected ApiResult request(Void... params)
    {
        ApiResult result = ApiRequests.modifyFriendRemarks(userId, alias);
        // The friend is looked up only after success, so the cache reads it from the session after
        // the change.
        if (result.result == 1)
            DataCache.updateFriend(UserSession.getInstance().getFriend(userId));
        return result;
    }

    @Override
    protected Object doInBackground(Object[] params)
    {
        return request((Void[]) params);
    }
}
