/*
 * Asks the server to delete an evaluation on an invitation, chosen by the time value. On result 1
 * it passes the same Invitation object to DataCache.updateAppointment. The ApiResult is returned
 * whether or not the delete worked.
 */
package com.pa.manager.social;

/**
 * Calls deleteEvaluation with the invitation and a long, then recaches the invitation.
 */
final class DeleteEvaluationTask extends CallbackTask
{
    final Invitation album;
    final long time;

    DeleteEvaluationTask(ResponseCallback callback, Invitation album, long time)
    {
        super(callback);
        this.album = album;
        this.time = time;
    }

    protected ApiResult request(Void... params)
    {
        ApiResult result = ApiRequests.deleteEvaluation(album, time);
        // The cache is updated only on result 1.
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
