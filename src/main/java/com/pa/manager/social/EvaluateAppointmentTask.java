/*
 * Submits an evaluation of an invitation, made of a name string and an Evaluation. On result 1 it
 * stores the same Invitation object in DataCache through updateAppointment. Any other result
 * leaves the cache alone, and the ApiResult is returned in both cases.
 */
package com.pa.manager.social;

/**
 * Calls evaluateAppointment with the invitation, a name and an Evaluation, then recaches the
 * invitation.
 */
final class EvaluateAppointmentTask extends CallbackTask
{
    final Invitation album;
    final String name;
    final Evaluation label;

    EvaluateAppointmentTask(ResponseCallback callback, Invitation album, String name, Evaluation label)
    {
        super(callback);
        this.album = album;
        this.name = name;
        this.label = label;
    }

    protected ApiResult request(Void... params)
    {
        ApiResult result = ApiRequests.evaluateAppointment(album, name, label);
        // It caches the album instance passed in, not the response.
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
