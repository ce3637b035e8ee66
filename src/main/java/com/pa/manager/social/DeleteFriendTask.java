/*
 * Deletes a friend on the server by id and, when the result is 1, drops that id from DataCache.
 * The ApiResult is returned unchanged either way.
 */
package com.pa.manager.social;

/**
 * Deletes one friend by id and removes it from the local cache.
 */
final class DeleteFriendTask extends CallbackTask
{
    final long id;

    DeleteFriendTask(ResponseCallback callback, long id)
    {
        super(callback);
        this.id = id;
    }

    protected ApiResult request(Void... params)
    {
        ApiResult result = ApiRequests.deleteFriend(id);
        // A failed delete keeps the cached friend, so the cache stays in step with the server.
        if (result.result == 1)
            DataCache.removeFriend(id);
        return result;
    }

    @Override
    protected Object doInBackground(Object[] params)
    {
        return request((Void[]) params);
    }
}
