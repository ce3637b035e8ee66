/*
 * Session subclass that loads itself from local preferences on construction and saves after each
 * copyFrom. copyFrom wipes the caches when a different non-zero user id arrives. It also keeps a
 * locally set birthday over the incoming one and sends that birthday to the server.
 */
package com.pa.manager.social;

import com.pa.manager.application.NotificationState;

/**
 * 持久化到本地存储的当前用户
 */
public class SessionListener extends UserSession
{

    public SessionListener()
    {
        UserAccountStore.load(this);
    }

    @Override
    public void copyFrom(UserSession userSession)
    {
        // Clearing nulls birthday first, so when the user changes, the previous user's birthday is
        // not restored below.
        if(id != 0L && id != userSession.id)
            clearLocalData();
        String old = birthday;
        super.copyFrom(userSession);
        if(StringUtils.isNotEmpty(old) && !old.equals(birthday))
        {
            birthday = old;
            Api.submitSetBirthday(old, null);
        }
        save();
    }

    @Override
    public void save()
    {
        UserAccountStore.save(this);
    }

    @Override
    public void clearLocalData()
    {
        birthday = null;
        localScheduleVersion = 0L;
        localAppointmentVersion = 0L;
        EventCache.clearCache();
        DataCenter.resetAll();
        DataCache.clearAll();
        NotificationState.clearAll();
    }
}
