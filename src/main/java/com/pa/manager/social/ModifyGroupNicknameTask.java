package com.pa.manager.social;

/**
 * Calls modifyGroupNickname with the group and recaches it on success.
 */
final class ModifyGroupNicknameTask extends CallbackTask
{
    final Group group;

    ModifyGroupNicknameTask(ResponseCallback callback, Group group)
    {
        super(callback);
        this.group = group;
    }

    protected ApiResult request(Void... params)
    {
        ApiResult result = ApiRequests.modifyGroupNickname(group);
        // The object passed in is cached, so it must already hold the new nickname.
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
