/*
 * Turns weekdays and time gaps into short Chinese labels. The gap methods measure the distance
 * between now and the given time, in minutes via TimeUtil or in milliseconds. They pick the
 * largest unit that fits by integer division and return a count with a suffix or a fixed phrase. A
 * month counts as 30 days.
 */
package com.pa.manager.social;

import java.util.Calendar;
import java.util.Date;

public class DateFormatUtil
{

    /**
     * Expects a Calendar.DAY_OF_WEEK constant. Any other value matches no case and returns the
     * empty string.
     */
    public static String getChineseWeekday(int weekday){
        String dayOfWeek = "";
        switch (weekday) {
            case Calendar.SUNDAY:
                dayOfWeek = "周日";
                break;
            case Calendar.MONDAY:
                dayOfWeek = "周一";
                break;
            case Calendar.TUESDAY:
                dayOfWeek = "周二";
                break;
            case Calendar.WEDNESDAY:
                dayOfWeek = "周三";
                break;
            case Calendar.THURSDAY:
                dayOfWeek = "周四";
                break;
            case Calendar.FRIDAY:
                dayOfWeek = "周五";
                break;
            case Calendar.SATURDAY:
                dayOfWeek = "周六";
                break;
        }
        return dayOfWeek;
    }
    public static String getRelativeTime(CalendarDate time)
    {
        CalendarDate nowTime = TimeUtil.currentDateTime(true);

        int minutes = TimeUtil.minutesBetween(nowTime, time);
        String timeStr = "";

        int timeSpan = 0;

        // 43200 minutes is 30 days and 1440 is one day; each condition assigns timeSpan before
        // testing it. Example: 3000 minutes gives 3000/43200 = 0, then 3000/1440 = 2, so 2天前.
        // Exactly one minute, zero or a negative count all end in 刚刚.
        if ((timeSpan = minutes / 43200) > 0) {
            timeStr = timeSpan + "月前";
        } else if ((timeSpan = minutes / 1440) > 0) {
            timeStr = timeSpan + "天前";
        } else if ((timeSpan = minutes / 60) > 0) {
            timeStr = timeSpan + "小时前";
        } else if (minutes > 1) {
            timeStr = minutes + "分钟前";
        } else {
            timeStr = "刚刚";
        }

        return timeStr;
    }

    public static String getFutureRelativeText(Date date)
    {
    
        Calendar cal = CalendarFactory.createCalendar();
        cal.setTime(new Date());
        long nowMs = cal.getTimeInMillis();
        
        cal = CalendarFactory.createCalendar();
        cal.setTime(date);
        long targetMs = cal.getTimeInMillis();

        long offsetMs = targetMs - nowMs;

        String str = "";
        // 2592000000 ms is 30 days, 86400000 a day, 3600000 an hour and 60000 a minute. Division
        // truncates, so 90 minutes (5400000 ms) shows 1小时之后. Past dates make offsetMs negative and
        // land in the last branch.
        if (offsetMs / 2592000000L > 0) {
            str = offsetMs / 2592000000L + "月之后";
        } else if (offsetMs / 86400000L > 0) {
            str = offsetMs / 86400000L + "天之后";
        } else if (offsetMs / 3600000L > 0) {
            str = offsetMs / 3600000L + "小时之后";
        } else if (offsetMs / 60000L > 0) {
            str = offsetMs / 60000L + "分钟后";
        } else {
            str = "一分钟之内";
        }
        
    	return str;
    }
    
    public static String getPastRelativeText(Date date)
    {
        Calendar cal = CalendarFactory.createCalendar();
        cal.setTime(new Date());
        long nowMs = cal.getTimeInMillis();

        cal = CalendarFactory.createCalendar();
        cal.setTime(date);
        long targetMs = cal.getTimeInMillis();

        long gapMs = nowMs - targetMs;

        String str = "";
        // Days are elapsed 24-hour spans, not calendar days. For example, 23:00 yesterday seen at
        // 08:00 is 9 hours and reads 9小时前, not 昨天. Exactly 7 days becomes 1周前, and 8 to 99 days
        // show the count.
        if (gapMs / 86400000L > 99) {
		    str = "更早前";
		} else if (gapMs / 86400000L >= 8) {
		    str = gapMs / 86400000L  + "天前";
		} else if (gapMs / 86400000L >= 7) {
		    str = "1周前";
		} else if (gapMs / 86400000L >= 2) {
		    str = gapMs / 86400000L  + "天前";
		} else if (gapMs / 86400000L >= 1) {
		    str = "昨天";
		} else if (gapMs / 3600000L > 0) {
		    str = gapMs / 3600000L + "小时前";
		} else if (gapMs / 60000L > 50) {
		    str = "50分钟前";
		} else if (gapMs / 60000L > 40) {
		    str = "40分钟前";
		} else if (gapMs / 60000L > 30) {
		    str = "30分钟前";
		} else if (gapMs / 60000L > 20) {
		    str = "20分钟前";
		} else if (gapMs / 60000L > 10) {
		    str = "10分钟前";
		} else if (gapMs / 60000L > 0) {
			str = "刚刚";
		} else {
		    str = "刚刚";
		}
        return str;
    }

    public static String getShortPastText(Date date)
    {
        Calendar cal = CalendarFactory.createCalendar();
        cal.setTime(new Date());
        long nowMs = cal.getTimeInMillis();

        cal = CalendarFactory.createCalendar();
        cal.setTime(date);
        long targetMs = cal.getTimeInMillis();

        long gapMs = nowMs - targetMs;

        String str = "";
        // Same ladder as getRelativeTime but from a Date. Any gap of at least 60000 ms shows
        // minutes.
        if (gapMs / 2592000000L > 0) {
            str = gapMs / 2592000000L + "月前";
        } else if (gapMs / 86400000L > 0) {
            str = gapMs / 86400000L + "天前";
        } else if (gapMs / 3600000L > 0) {
            str = gapMs / 3600000L + "小时前";
        } else if (gapMs / 60000L > 0) {
            str = gapMs / 60000L + "分钟前";
        } else {
            str = "刚刚";
        }

        return str;
    }
}
