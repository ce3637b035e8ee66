package com.pa.manager.social;

/**
 * Background task that passes the Invitation to ApiRequests.matchAppointmentTime.
 */
final class MatchAppointmentTimeTask extends CallbackTask
{
    final Invitation album;

    MatchAppointmentTimeTask(ResponseCallback callback, Invitation album)
    {
        super(callback);
        this.album = album;
    }

    protected ApiResult request(Void... params)
    {
        // Nothing is cached; the caller handles the result.
        return ApiRequests.matchAppointmentTime(album);
    }

    @Override
    protected Object doInBackground(Object[] params)
    {
        return request((Void[]) params);
    }
}
