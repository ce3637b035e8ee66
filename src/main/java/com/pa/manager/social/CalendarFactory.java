/*
 * Builds a Calendar set to the configured app time zone and to the user's first day of week.
 */
package com.pa.manager.social;

import java.util.Calendar;
import java.util.TimeZone;

import com.pa.manager.application.TimeConfig;

public class CalendarFactory{

	// 取得一个已正确设置了时区和星期一始于星期几的日历
	public static Calendar createCalendar() {
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeZone(TimeZone.getTimeZone(TimeConfig.getTimeZone()));
		// The session value is 0-based, while Calendar day constants start at SUNDAY = 1, so 0
		// maps to Sunday.
		calendar.setFirstDayOfWeek(UserSession.getInstance().firstDayOfWeek + 1);
		return calendar;
	}
}
