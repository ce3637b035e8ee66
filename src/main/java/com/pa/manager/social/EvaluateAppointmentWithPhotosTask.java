/*
 * Submits an evaluation that carries photos. request turns each name in names into bytes through
 * AppHelper.loadImageBytes and sends the invitation, the token and the whole byte list in one
 * evaluateAppointmentWithPhotos call. Every image is loaded and held in memory before the call is
 * made.
 */
package com.pa.manager.social;

import java.util.List;

/**
 * Loads image bytes for each name, then sends them with the token to
 * evaluateAppointmentWithPhotos.
 */
final class EvaluateAppointmentWithPhotosTask extends CallbackTask
{
    final List names;
    final Invitation album;
    final String token;

    EvaluateAppointmentWithPhotosTask(ResponseCallback callback, List names, Invitation album, String token)
    {
        super(callback);
        this.names = names;
        this.album = album;
        this.token = token;
    }

    protected ApiResult request(Void... params)
    {
        // An empty names list still sends the request, with an empty photo list.
        List list = com.google.common.collect.Lists.newArrayList();
        // names must hold only Strings; otherwise the loop throws ClassCastException. Loaded bytes
        // stay in input order.
        for (String name : (List<String>) names)
        {
            list.add(AppHelper.loadImageBytes(name, true));
        }

        ApiResult result = ApiRequests.evaluateAppointmentWithPhotos(album, token, list);
        // The invitation is recached only on success.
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
