package com.pa.manager.social;

/**
 * Refetches friends, requests, groups, appointments, pk and statistics, then saves everything
 * once.
 */
final class RefreshAllTask extends CallbackTask
{
    RefreshAllTask(ResponseCallback callback)
    {
        super(callback);
    }

    protected ApiResult request(Void... params)
    {
        // Individual results are ignored, so one failed fetch does not stop the rest.
        ApiRequests.getFriendRequestList();
        ApiRequests.getFriendList();
        ApiRequests.getGroupList();
        ApiRequests.getAppointmentList();
        ApiRequests.getPkList();
        ApiRequests.getScheduleStatistics();
        DataCache.saveAll();
        // Always reports success, even if some of the fetches failed.
        return new ApiResult(1, null);
    }

    @Override
    protected Object doInBackground(Object[] params)
    {
        return request((Void[]) params);
    }
}
