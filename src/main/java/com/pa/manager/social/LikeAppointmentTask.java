/*
 * Sends a LikeAction for an invitation through likeAppointment and, on result 1, writes the same
 * Invitation object back into DataCache. The ApiResult is returned unchanged in both cases, so
 * callers check result themselves.
 */
package com.pa.manager.social;

/**
 * Calls likeAppointment with the invitation and a LikeAction, then recaches the invitation.
 */
final class LikeAppointmentTask extends CallbackTask
{
    final Invitation album;
    final LikeAction permission;

    LikeAppointmentTask(ResponseCallback callback, Invitation album, LikeAction permission)
    {
        super(callback);
        this.album = album;
        this.permission = permission;
    }

    protected ApiResult request(Void... params)
    {
        ApiResult result = ApiRequests.likeAppointment(album, permission);
        // Only success writes the album back into the cache.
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
