/*
 * Runs a group-creation request in the background; on result 1 it caches the same Group object it
 * was given, not one from the response, and returns the response either way.
 */
package com.pa.manager.social;

import com.pa.manager.net.resp.GroupCreateResponse;

final class CreateGroupTask extends CallbackTask
{
    final Group group;

    CreateGroupTask(ResponseCallback callback, Group group)
    {
        super(callback);
        this.group = group;
    }

    protected ApiResult request(Void... params)
    {
        GroupCreateResponse response = ApiRequests.createGroup(group);
        if (response.result == 1)
            DataCache.updateGroup(group);
        return response;
    }

    @Override
    protected Object doInBackground(Object[] params)
    {
        return request((Void[]) params);
    }
}
