package com.pa.manager.social;

/**
 * Calls modifyGroupName with the group and recaches it on success.
 */
final class ModifyGroupNameTask extends CallbackTask
{
    final Group group;

    ModifyGroupNameTask(ResponseCallback callback, Group group)
    {
        super(callback);
        this.group = group;
    }

    protected ApiResult request(Void... params)
    {
        ApiResult result = ApiRequests.modifyGroupName(group);
        // The group passed in must already carry the new values, since that same object is cached.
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
