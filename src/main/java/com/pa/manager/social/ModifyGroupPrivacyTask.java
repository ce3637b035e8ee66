package com.pa.manager.social;

/**
 * Calls modifyGroupPrivacy with the group and recaches it on success.
 */
final class ModifyGroupPrivacyTask extends CallbackTask
{
    final Group group;

    ModifyGroupPrivacyTask(ResponseCallback callback, Group group)
    {
        super(callback);
        this.group = group;
    }

    protected ApiResult request(Void... params)
    {
        ApiResult result = ApiRequests.modifyGroupPrivacy(group);
        // The object passed in is cached, so it must already hold the new privacy setting.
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
