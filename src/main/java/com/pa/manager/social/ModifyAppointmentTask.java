package com.pa.manager.social;

import java.util.List;

/**
 * Resolves photo ids to file URIs, then calls modifyAppointment with the invitation and those
 * URIs.
 */
final class ModifyAppointmentTask extends CallbackTask
{
    final List photoIds;
    final Invitation album;

    ModifyAppointmentTask(ResponseCallback callback, List photoIds, Invitation album)
    {
        super(callback);
        this.photoIds = photoIds;
        this.album = album;
    }

    protected ApiResult request(Void... params)
    {
        List fileUris = Api.resolveFileUris(photoIds);
        ApiResult result = ApiRequests.modifyAppointment(album, fileUris);
        if (result.result == 1)
        {
            // album.photos is replaced, not appended, and must be set before updateAppointment
            // caches the album.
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
