/*
 * Requests the appointment list and, on result 1, calls DataCache.saveAppointments. That call
 * takes no arguments, so it does not work from this result object. The ApiResult is returned as
 * is.
 */
package com.pa.manager.social;

/**
 * Fetches the appointment list, then saves appointments to the cache.
 */
final class FetchAppointmentListTask extends CallbackTask
{
    FetchAppointmentListTask(ResponseCallback callback)
    {
        super(callback);
    }

    protected ApiResult request(Void... params)
    {
        ApiResult result = ApiRequests.getAppointmentList();
        // Nothing is saved on failure, so stored appointments survive a failed fetch.
        if (result.result == 1)
            DataCache.saveAppointments();
        return result;
    }

    @Override
    protected Object doInBackground(Object[] params)
    {
        return request((Void[]) params);
    }
}
