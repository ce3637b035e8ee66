/*
 * Creates an appointment in the background. The stored photo ids become file URIs and the server
 * call runs with them. Only on success are the invitation's photos replaced and the invitation
 * cached.
 */
package com.pa.manager.social;

import java.util.List;

/**
 * Resolves photo ids to file URIs, then calls createAppointment with the invitation and those
 * URIs.
 */
final class CreateAppointmentTask extends CallbackTask
{
    final List photoIds;
    final Invitation album;

    CreateAppointmentTask(ResponseCallback callback, List photoIds, Invitation album)
    {
        super(callback);
        this.photoIds = photoIds;
        this.album = album;
    }

    protected ApiResult request(Void... params)
    {
        // Resolved before the request because createAppointment takes URIs, not ids. The same list
        // is used again for the upload on success.
        List fileUris = Api.resolveFileUris(photoIds);
        ApiResult result = ApiRequests.createAppointment(album, fileUris);
        if (result.result == 1)
        {
            // The photos are overwritten only after server success, and before caching, so the
            // cache sees the normalized URLs.
            album.photos = Api.uploadAndNormalizeUrls(fileUris);
            DataCache.updateAppointment(album);
        }
        return result;
    }

    @Override
    protected Object doInBackground(Object[] params)
    {
        return request((Void[]) params);
    }
}
