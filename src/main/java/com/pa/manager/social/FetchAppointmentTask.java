/*
 * Loads one appointment's detail in the background and brings local state in line with the answer:
 * result 1 caches the returned invitation, and result 100 drops the appointment locally.
 */
package com.pa.manager.social;

import com.pa.manager.application.Notifier;
import com.pa.manager.net.resp.AppointmentDetailResponse;

final class FetchAppointmentTask extends CallbackTask
{
    final long id;
    final int status;

    FetchAppointmentTask(ResponseCallback callback, long id, int status)
    {
        super(callback);
        this.id = id;
        this.status = status;
    }

    protected ApiResult request(Void... params)
    {
        AppointmentDetailResponse response = ApiRequests.getAppointmentDetail(id, status);
        if (response.result == 1)
        {
            DataCache.updateAppointment(response.invitation);
        }
        else if (response.result == 100)
        {
            // On result 100 the id leaves both the session's event ids and the cache before the
            // leave action is broadcast; any other code changes nothing.
            UserSession.getInstance().removeEventId(id);
            DataCache.removeAppointment(id);
            Notifier.notifyAction("com.pa.manager.ACTION_APPOINTMENT_LEAVE");
        }
        return response;
    }

    @Override
    protected Object doInBackground(Object[] params)
    {
        return request((Void[]) params);
    }
}
