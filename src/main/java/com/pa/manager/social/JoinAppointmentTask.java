/*
 * Asks the server to join an invitation. When the result is 1, it writes that Invitation back into
 * DataCache so cached copies match the server. Any other result just comes back to the caller.
 */
package com.pa.manager.social;

/**
 * Calls joinAppointment for the invitation and recaches it on success.
 */
final class JoinAppointmentTask extends CallbackTask
{
    final Invitation album;

    JoinAppointmentTask(ResponseCallback callback, Invitation album)
    {
        super(callback);
        this.album = album;
    }

    protected ApiResult request(Void... params)
    {
        ApiResult result = ApiRequests.joinAppointment(album);
        // The cache is updated only on success, using the passed-in instance.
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
