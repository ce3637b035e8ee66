/*
 * Asks the server in the background to leave the given group; on result 1 the group is removed
 * from DataCache by its id, and the result is returned either way.
 */
package com.pa.manager.social;

final class QuitGroupTask extends CallbackTask
{
    final Group group;

    QuitGroupTask(ResponseCallback callback, Group group)
    {
        super(callback);
        this.group = group;
    }

    protected ApiResult request(Void... params)
    {
        ApiResult result = ApiRequests.quitGroup(group);
        if (result.result == 1)
            DataCache.removeGroup(group.id);
        return result;
    }

    @Override
    protected Object doInBackground(Object[] params)
    {
        return request((Void[]) params);
    }
}
