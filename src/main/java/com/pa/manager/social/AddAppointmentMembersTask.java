/*
 * Carries an Invitation and two lists into a background request: doInBackground forwards to
 * request, which returns the ApiResult of ApiRequests.addAppointmentMembers as the task's result.
 */
package com.pa.manager.social;

import java.util.List;

/**
 * Sends the invitation together with two lists to ApiRequests.addAppointmentMembers.
 */
final class AddAppointmentMembersTask extends CallbackTask
{
    /**
     * The fields are final and set in the constructor, so the request uses exactly the values
     * given at creation.
     */
    final Invitation album;
    final List photos;
    final List tags;

    AddAppointmentMembersTask(ResponseCallback callback, Invitation album, List photos, List tags)
    {
        super(callback);
        this.album = album;
        this.photos = photos;
        this.tags = tags;
    }

    protected ApiResult request(Void... params)
    {
        // No cache update follows, so the caller must refresh the invitation if needed.
        return ApiRequests.addAppointmentMembers(album, photos, tags);
    }

    @Override
    protected Object doInBackground(Object[] params)
    {
        return request((Void[]) params);
    }
}
