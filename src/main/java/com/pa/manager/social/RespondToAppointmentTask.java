package com.pa.manager.social;

/**
 * Calls respondToAppointment with the invitation, a ResponseState and a name, then recaches the
 * invitation.
 */
final class RespondToAppointmentTask extends CallbackTask
{
    final Invitation album;
    final ResponseState tag;
    final String name;

    RespondToAppointmentTask(ResponseCallback callback, Invitation album, ResponseState tag, String name)
    {
        super(callback);
        this.album = album;
        this.tag = tag;
        this.name = name;
    }

    protected ApiResult request(Void... params)
    {
        ApiResult result = ApiRequests.respondToAppointment(album, tag, name);
        // It recaches the same album instance, so any local change must already be applied to it.
        if (result.result == 1)
            DataCache.updateAppointment(album);
        return result;
    }

    @Override
    protected Object doInBackground(Object[] params)
    {
        return request((Void[]) params);
    }
}
