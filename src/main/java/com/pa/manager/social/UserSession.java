/*
 * Holds the signed-in user's profile, login token, schedule preferences and sync versions, and
 * answers queries over that user's invitations, friends, groups, friend requests and pk records.
 * Those collections live in shared DataCenter caches. eventIds holds the ids of this user's
 * invitations, and getEvent and getEvents look invitations up only through it. getInstance returns
 * one static current session, which setCurrentUser replaces; getUnreadPkRecords, leaveGroup and
 * getOwnedEvents use that instance's id or object rather than this one. save and clearLocalData do
 * nothing here, and SessionListener overrides them to persist through UserAccountStore and wipe
 * the caches.
 */
package com.pa.manager.social;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * 用户会话信息，包括用户本身的信息，互动事项等信息
 */
public class UserSession extends UserProfile
{
    /**
     * Starts as a plain UserSession with no loaded data until setCurrentUser replaces it.
     */
    private static UserSession currentUser = new UserSession();

    public String phoneNumber;
    public String email;
    public Gender gender = Gender.UNKNOW;
    public String birthday;
    public int integral;
    public String medal;
    public String lastLoginTime;
    public String lastLoginDevice;
    public String lastLoginArea;
    public String token;
    /**
     * copyFrom copies scheduleVersion and appointmentVersion from another session but not the two
     * local versions. SessionListener zeroes the local versions when the user changes.
     */
    public long scheduleVersion;
    public long localScheduleVersion;
    public long appointmentVersion;
    public long localAppointmentVersion;
    /**
     * workday is a string of weekday digits, checked by isWorkday. The time fields are HH:MM-HH:MM
     * ranges parsed by TimeUtil.
     */
    public String workday;
    public String worktime;
    public String breakfastTime;
    public String lunchTime;
    public String dinnerTime;
    public boolean overtimeFlag;
    public String overtime;
    public String sleepTime;
    public String eventsLastSyncTime;

    public ArrayList appointments = new ArrayList();
    public ArrayList invitations = new ArrayList();
    public int firstDayOfWeek = 0;

    /**
     * 我的邀请的ID列表
     */
    private final List eventIds = new ArrayList();

    /**
     * Replaces the shared instance used by getInstance and by the current-user checks in this
     * class.
     */
    public static void setCurrentUser(UserSession userSession)
    {
        currentUser = userSession;
    }

    public static UserSession getInstance()
    {
        return currentUser;
    }

    /**
     * Drops every cached friend request sent by or to the given user id.
     */
    private void removeFriendRequestsOf(long id)
    {
        Iterator i = DataCenter.friendRequestCache.values().iterator();
        do
        {
            if(!i.hasNext())
                break;
            FriendRequest request = (FriendRequest)i.next();
            if(request.getUserFrom().id == id || request.getUserTo().id == id)
                DataCenter.friendRequestCache.remove(Long.valueOf(request.id));
        } while(true);
    }

    /**
     * Filters getEvents with Invitation.isValid and keeps their sorted order.
     */
    public List getValidEvents()
    {
        List list = com.google.common.collect.Lists.newArrayList();
        Iterator i = getEvents().iterator();
        do
        {
            if(!i.hasNext())
                break;
            Invitation invitation = (Invitation)i.next();
            if(invitation.isValid())
                list.add(invitation);
        } while(true);
        return list;
    }

    public void clearEventIds()
    {
        eventIds.clear();
    }

    /**
     * Keeps records flagged unread == 1 that are addressed to the current user, then sorts them by
     * PkRecord's natural order.
     */
    public List getUnreadPkRecords()
    {
        List list = com.google.common.collect.Lists.newArrayList();
        Iterator i = DataCenter.pkCache.values().iterator();
        do
        {
            if(!i.hasNext())
                break;
            PkRecord pkRecord = (PkRecord)i.next();
            if(pkRecord.unread == 1 && pkRecord.user_to == getInstance().id)
                list.add(pkRecord);
        } while(true);
        Collections.sort(list);
        return list;
    }

    /**
     * Work hours minus lunch, plus overtime when flag is true. With the defaults this is
     * 09:00-18:00 less 12:00-13:30, and flag adds 18:30-21:00.
     */
    public IntervalList buildWorkSchedule(boolean flag)
    {
        IntervalList intervallist = TimeUtil.parseFullDayRange(worktime);
        intervallist.subtractAll(TimeUtil.parseFullDayRange(lunchTime));
        if(flag)
            intervallist.addAll(TimeUtil.parseFullDayRange(overtime));
        return intervallist;
    }

    /**
     * Keeps only NORMAL invitations whose my_status equals the given state.
     */
    public List getEventsByMyStatus(ResponseState responseState)
    {
        List list = com.google.common.collect.Lists.newArrayList();
        Iterator i = getEvents().iterator();
        do
        {
            if(!i.hasNext())
                break;
            Invitation invitation = (Invitation)i.next();
            if(InvitationStatus.NORMAL == invitation.status && invitation.my_status == responseState)
                list.add(invitation);
        } while(true);
        return list;
    }

    /**
     * Timestamps are compared as strings, so the bounds and the invitation times must share one
     * fixed-width format for string order to match time order. An invitation is kept when it
     * starts before endTime and ends after startTime. Because both tests are strict, an invitation
     * ending exactly at startTime is left out, and one with an empty start_time is skipped.
     */
    public List getEventsBetween(String startTime, String endTime)
    {
        ArrayList arraylist = com.google.common.collect.Lists.newArrayList();
        Iterator iterator = getValidEvents().iterator();
        do
        {
            if(!iterator.hasNext())
                break;
            Invitation invitation = (Invitation)iterator.next();
            String invitationStart = invitation.start_time;
            if(!StringUtils.isEmpty(invitationStart))
            {
                // The end time is computed from last_time and the start by
                // TimeUtil.addMinutesToString.
                String invitationEnd = TimeUtil.addMinutesToString(invitation.last_time, invitationStart);
                if(invitationStart.compareTo(endTime) < 0 && invitationEnd.compareTo(startTime) > 0)
                    arraylist.add(invitation);
            }
        } while(true);
        return arraylist;
    }

    public List getEventsInMonth(Calendar calendar)
    {
        String s = UrlUtils.DATE_FORMAT.format(calendar.getTime());
        // Day 00 and day 31 at hour 24 do not occur in real times. As strings, these bounds sort
        // just before the month's first day and after any time on its last day.
        return getEventsBetween((new StringBuilder()).append(s).append("-00 00:00:00").toString(), (new StringBuilder()).append(s).append("-31 24:00:00").toString());
    }

    public void removeFriendRequest(long id)
    {
        DataCenter.friendRequestCache.remove(Long.valueOf(id));
    }

    /**
     * Stores the invitation in the shared invitation cache together with eventIds, through which
     * getEvent and getEvents later find it.
     */
    public void addEvent(Invitation invitation)
    {
        DataCenter.invitationCache.putWithKey(eventIds, invitation);
    }

    public void addGroup(Group group)
    {
        DataCenter.groupCache.put(group);
    }

    @Override
    public void setNickname(String nickname)
    {
        super.setNickname(nickname);
    }

    public boolean isWorkday(CalendarDate calendarDate)
    {
        // Looks for the weekday digit in workday, since 48 is the code of '0'. Weekday 3 becomes
        // '3', which is in the default "12345", so the result is true; weekday 6 gives false.
        return workday.indexOf((char)(48 + calendarDate.weekday)) > -1;
    }

    @Override
    public String getNickname()
    {
        return super.getNickname();
    }

    public Friend getFriend(long id)
    {
        return (Friend)DataCenter.friendCache.get(Long.valueOf(id));
    }

    public List getEventsInDay(Calendar calendar)
    {
        String s = UrlUtils.DATE_TIME_FORMAT.format(calendar.getTime());
        // Hours 00 and 24 bound the whole day, so an invitation overlapping any part of that day
        // is returned.
        return getEventsBetween((new StringBuilder()).append(s).append(" 00:00:00").toString(), (new StringBuilder()).append(s).append(" 24:00:00").toString());
    }

    /**
     * Copies identity, profile, token, account type, last-login data and the two server versions.
     * The local versions, the schedule settings and eventIds stay as they were.
     */
    public void copyFrom(UserSession userSession)
    {
        id = userSession.id;
        setNickname(userSession.getNickname());
        setSign(userSession.getSign());
        phoneNumber = userSession.phoneNumber;
        email = userSession.email;
        gender = userSession.gender;
        birthday = userSession.birthday;
        setPhoto(userSession.getPhoto());
        setArea(userSession.getArea());
        integral = userSession.integral;
        medal = userSession.medal;
        token = userSession.token;
        setAccount(userSession.getAccount());
        setUserType(userSession.getUserType());
        lastLoginTime = userSession.lastLoginTime;
        lastLoginArea = userSession.lastLoginArea;
        lastLoginDevice = userSession.lastLoginDevice;
        scheduleVersion = userSession.scheduleVersion;
        appointmentVersion = userSession.appointmentVersion;
    }

    public void addEvents(List list)
    {
        DataCenter.invitationCache.replaceAll(eventIds, list);
    }

    public void setSyncFlag(boolean flag)
    {
    }

    public void addFriend(long id)
    {
        DataCenter.friendCache.put(new Friend(id));
    }

    /**
     * Removing a friend also removes friend requests with that user in either direction.
     */
    public void removeFriend(long id)
    {
        DataCenter.friendCache.remove(Long.valueOf(id));
        removeFriendRequestsOf(id);
    }

    public Group getJoinedGroup(long id)
    {
        // Returns null both when the group is not cached and when the current user is not a
        // member.
        Group group = (Group)DataCenter.groupCache.get(Long.valueOf(id));
        if(group != null && group.isMember())
            return group;
        else
            return null;
    }

    public void leaveGroup(long id)
    {
        Group group = (Group)DataCenter.groupCache.get(Long.valueOf(id));
        // Removes getInstance(), not this object, from the group. An uncached id does nothing.
        if(group != null)
            group.removeMember(getInstance());
    }

    public Invitation getEvent(long id)
    {
        // Only ids recorded in eventIds are looked up, so an invitation cached without its id in
        // eventIds returns null here.
        if(!eventIds.contains(Long.valueOf(id)))
            return null;
        else
            return (Invitation)DataCenter.invitationCache.get(Long.valueOf(id));
    }

    public void removeEventId(long id)
    {
        eventIds.remove(Long.valueOf(id));
    }

    public PkRecord getPkRecord(long id)
    {
        return (PkRecord)DataCenter.pkCache.get(Long.valueOf(id));
    }

    public void removePkRecord(long id)
    {
        DataCenter.pkCache.remove(Long.valueOf(id));
    }

    /**
     * The base version stores nothing; logout relies on SessionListener's override to write to
     * storage.
     */
    public void save()
    {
    }

    public String[] splitSleepTime()
    {
        // Splits at the dash, so the default "22:30-07:00" gives ["22:30", "07:00"].
        return sleepTime.split("-");
    }

    /**
     * The token is cleared before saving, so the stored session keeps its id. Afterwards
     * isLoggedIn and hasToken turn false, and the next start shows the login screen.
     */
    public void logout()
    {
        token = null;
        save();
        setSyncFlag(false);
    }

    public void clearLocalData()
    {
    }

    /**
     * Logged in is a stored user with a token: a log-out or a refused token drops the token.
     */
    public boolean isLoggedIn()
    {
        return id > 0L && hasToken();
    }

    public boolean hasToken()
    {
        return !StringUtils.isEmpty(token);
    }

    public IntervalList getFullSchedule()
    {
        IntervalList intervallist = new IntervalList();
        // Starts from the whole day, 0 to 1440 minutes, then removes the three meal ranges and the
        // sleep range.
        intervallist.addInterval(0, 1440);
        intervallist.subtractAll(TimeUtil.parseFullDayRange(breakfastTime));
        intervallist.subtractAll(TimeUtil.parseFullDayRange(lunchTime));
        intervallist.subtractAll(TimeUtil.parseFullDayRange(dinnerTime));
        intervallist.subtractAll(TimeUtil.parseFullDayRange(sleepTime));
        return intervallist;
    }

    public boolean isOvertimeFlag()
    {
        return overtimeFlag;
    }

    public boolean hasSessionToken()
    {
        // Performs the same check as hasToken.
        return !StringUtils.isEmpty(token);
    }

    public List getSortedFriendRequests()
    {
        List list = DataCenter.friendRequestCache.values();
        Collections.sort(list);
        return list;
    }

    public List getFriends()
    {
        return DataCenter.friendCache.values();
    }

    public List getSortedGroups()
    {
        // Collections2.filter returns a filtered Collection rather than a List, so it is copied
        // into an ArrayList before sorting. JoinedGroupPredicate decides which groups stay.
        ArrayList arraylist = com.google.common.collect.Lists.newArrayList(com.google.common.collect.Collections2.filter(DataCenter.groupCache.values(), new JoinedGroupPredicate(this)));
        Collections.sort(arraylist);
        return arraylist;
    }

    public List getOwnedEvents()
    {
        List list = com.google.common.collect.Lists.newArrayList();
        Iterator iterator = getEvents().iterator();
        do
        {
            if(!iterator.hasNext())
                break;
            Invitation invitation = (Invitation)iterator.next();
            // Keeps invitations whose admin user id equals the current user's id.
            if(invitation.getAdminUser().id == getInstance().id)
                list.add(invitation);
        } while(true);
        return list;
    }

    public List getCancelledEvents()
    {
        List list = com.google.common.collect.Lists.newArrayList();
        Iterator iterator = getEvents().iterator();
        do
        {
            if(!iterator.hasNext())
                break;
            Invitation invitation = (Invitation)iterator.next();
            if(invitation.status == InvitationStatus.CANCEL)
                list.add(invitation);
        } while(true);
        return list;
    }

    /**
     * 从邀请簿中获取所有我的邀请 
     */
    public List getEvents()
    {
        // The cache returns the invitations for the ids in eventIds, which are then sorted by
        // Invitation's natural order.
        List list = DataCenter.invitationCache.getAll(eventIds);
        Collections.sort(list);
        return list;
    }

    public List getRecentEvents()
    {
        CalendarDate calendardate = TimeUtil.currentDateTime(true);
        // Draws from the same source as getEvents but keeps only invitations that pass
        // RecentEventPredicate against the current date-time. The filtered collection is copied
        // into a list so it can be sorted.
        ArrayList arraylist = com.google.common.collect.Lists.newArrayList(com.google.common.collect.Collections2.filter(DataCenter.invitationCache.getAll(eventIds), new RecentEventPredicate(this, calendardate)));
        Collections.sort(arraylist);
        return arraylist;
    }
}
