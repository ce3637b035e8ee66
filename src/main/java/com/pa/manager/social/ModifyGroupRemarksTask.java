package com.pa.manager.social;

/**
 * Calls modifyGroupRemarks with the group and recaches it on success.
 */
final class ModifyGroupRemarksTask extends CallbackTask
{
    final Group group;

    ModifyGroupRemarksTask(ResponseCallback callback, Group group)
    {
        super(callback);
        this.group = group;
    }

    protected ApiResult request(Void... params)
    {
        ApiResult result = ApiRequests.modifyGroupRemarks(group);
        // The object passed in is cached, so it must already hold the new remarks.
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
