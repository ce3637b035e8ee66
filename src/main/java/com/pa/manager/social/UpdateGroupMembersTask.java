/*
 * Sends an addition of the given members to a group in the background; on result 1 it passes the
 * Group it was handed to DataCache.updateGroup, while the members list is only sent, not applied
 * locally here.
 */
package com.pa.manager.social;

import java.util.List;

final class UpdateGroupMembersTask extends CallbackTask
{
    final Group group;
    final List members;

    UpdateGroupMembersTask(ResponseCallback callback, Group group, List members)
    {
        super(callback);
        this.group = group;
        this.members = members;
    }

    protected ApiResult request(Void... params)
    {
        ApiResult result = ApiRequests.addGroupMembers(group, members);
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
