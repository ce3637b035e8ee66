/*
 * Guava predicate used by getRecentEvents. It keeps invitations still awaiting my reply whose
 * start time, measured with minutesBetween against the fixed now, gives a result above -30.
 */
package com.pa.manager.social;

class RecentEventPredicate
    implements com.google.common.base.Predicate
{

    final UserSession owner;
    final CalendarDate now;

    RecentEventPredicate(UserSession userSession, CalendarDate calendardate)
    {
        owner = userSession;
        now = calendardate;
    }

    public boolean isRecentEvent(Invitation invitation)
    {
        return invitation.needsMyReply() && TimeUtil.parseDateTime(invitation.start_time).minutesBetween(now) > -30;
    }

    @Override
    public boolean apply(Object obj)
    {
        return isRecentEvent((Invitation)obj);
    }
}
