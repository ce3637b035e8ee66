package com.pa.manager.social;

import java.util.Collection;
import java.util.List;

/**
 * Passes the invitation and the items list to ApiRequests.removeAppointmentMembers.
 */
final class RemoveAppointmentMembersTask extends CallbackTask
{
    final Invitation album;
    final List items;

    RemoveAppointmentMembersTask(ResponseCallback callback, Invitation album, List items)
    {
        super(callback);
        this.album = album;
        this.items = items;
    }

    protected ApiResult request(Void... params)
    {
        // The list is passed as a Collection; nothing is cached afterwards.
        return ApiRequests.removeAppointmentMembers(album, (Collection) items);
    }

    @Override
    protected Object doInBackground(Object[] params)
    {
        return request((Void[]) params);
    }
}
