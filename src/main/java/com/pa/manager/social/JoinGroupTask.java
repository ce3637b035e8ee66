/*
 * Sends a join request for a Group and, on result 1, passes the same Group object to
 * DataCache.updateGroup. The ApiResult is returned whether the join worked or not.
 */
package com.pa.manager.social;

/**
 * Calls joinGroup with the group and recaches it on success.
 */
final class JoinGroupTask extends CallbackTask
{
    final Group group;

    JoinGroupTask(ResponseCallback callback, Group group)
    {
        super(callback);
        this.group = group;
    }

    protected ApiResult request(Void... params)
    {
        ApiResult result = ApiRequests.joinGroup(group);
        // On failure the cache is left as it was and the result is returned.
        if (result.result == 1)
            DataCache.updateGroup(group);
        return result;
    }

    @Override
    protected Object doInBackground(Object[] params)
    {
        return request((Void[]) params);
    }
}
