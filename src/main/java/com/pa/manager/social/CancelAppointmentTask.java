/*
 * Cancels an appointment in the background. It refreshes the cached copy of that invitation only
 * when the server reports success.
 */
package com.pa.manager.social;

/**
 * Calls cancelAppointment with the invitation and a string, then recaches the invitation.
 */
final class CancelAppointmentTask extends CallbackTask
{
    final Invitation album;
    final String name;

    CancelAppointmentTask(ResponseCallback callback, Invitation album, String name)
    {
        super(callback);
        this.album = album;
        this.name = name;
    }

    protected ApiResult request(Void... params)
    {
        ApiResult result = ApiRequests.cancelAppointment(album, name);
        // The cache is written only on result 1, using the instance passed in.
        if (result.result == 1)
            DataCache.updateAppointment(album);
        return result;
    }

    @Override
    protected Object doInBackground(Object[] params)
    {
        // The execute arguments are ignored; the invitation and string come from the constructor.
        return request((Void[]) params);
    }
}
