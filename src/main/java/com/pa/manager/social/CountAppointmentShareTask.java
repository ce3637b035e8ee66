/*
 * Reports a share of an invitation to the server in the background. On result 1 it writes the same
 * invitation object back into DataCache.
 */
package com.pa.manager.social;

/**
 * Calls countAppointmentShare for the invitation and recaches it on success.
 */
final class CountAppointmentShareTask extends CallbackTask
{
    final Invitation album;

    CountAppointmentShareTask(ResponseCallback callback, Invitation album)
    {
        super(callback);
        this.album = album;
    }

    protected ApiResult request(Void... params)
    {
        ApiResult result = ApiRequests.countAppointmentShare(album);
        // On failure the cache keeps its previous state.
        if (result.result == 1)
            DataCache.updateAppointment(album);
        return result;
    }

    @Override
    protected Object doInBackground(Object[] params)
    {
        // The execute arguments are ignored; the invitation comes from the constructor.
        return request((Void[]) params);
    }
}
