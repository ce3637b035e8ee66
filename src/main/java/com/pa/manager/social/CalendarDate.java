/*
 * Mutable Gregorian date with minute-precision time, kept in public int fields where month runs
 * 1-12 and weekday 0 is Sunday. Each set method writes raw values and then calls normalize().
 * normalize() carries overflowing or negative minutes, hours, days and months into the next unit,
 * then recomputes dayOfYear and weekday from daysSince1900(). Code that assigns fields directly
 * must call normalize() itself before the weekday, week or day-difference methods are used.
 * Calendar conversions run in timeZoneId's zone, and the week helpers count from firstDayOfWeek.
 */
package com.pa.manager.social;

import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

/**
 * Represents a date in the Gregorian calendar. Includes the day of week
 * and day of year information. Supports normalization of ill-formed date data
 * like day = 33 or month = -2. Encapsulates convenient formatting operations.
 * 以及配置默认时区和本地时区(时区)，基准日期
 */
public class CalendarDate implements Cloneable, Comparable {

	/** 星期名称--中文字符 */
	public static final String[] weekdayNames = new String[] { "星期日", "星期一",
			"星期二", "星期三", "星期四", "星期五", "星期六" };
	/** 月份名称--英文字符简写 */
	public static final String[] monthNames = { "Jan", "Feb", "Mar", "Apr",
			"May", "Jun", "Jul", "Aug", "Sep", "Oct", "Nov", "Dec" };
	/** 每月天数（平年） **/
	private static int[] daysInMonth = { 0, 31, 28, 31, 30, 31, 30, 31, 31, 30,
			31, 30, 31 };
	/**
	 * Indexed by weekday, 0 being Sunday; format's %w picks from it.
	 */
	private static String[] weekdayChars = { "日", "一", "二", "三", "四", "五", "六" };

	/** 基准日期 */
	public int year, month, day, hour, minute, weekday, dayOfYear;

	/**
	 * month must be 1-12: 0 returns 0 and larger values throw ArrayIndexOutOfBoundsException.
	 * (2024, 2) gives 29, (2100, 2) gives 28.
	 */
	public static int getDaysInMonth(int year, int month) {
		return month == 2 && isLeapYear(year) ? 29 : daysInMonth[month];
	}

	/**
	 * null selects TimeZone.getDefault(); only the Calendar conversions read it.
	 */
	public String timeZoneId = null;
	public int firstDayOfWeek = 0;
	/**
	 * Read only by getWeekOfYear, together with firstDayOfWeek, to choose which day of a week
	 * decides its week number.
	 */
	public int weekAnchor = 1;

	/**
	 * All fields stay 0, month included, until a setter runs.
	 */
	public CalendarDate() {
	}

	public CalendarDate(int year, int month, int day) {
		set(year, month, day);
	}

	public CalendarDate(int year, int month, int day, int hour, int min) {
		setWithTime(year, month, day, hour, min);
	}

	private void replaceNumberToken(StringBuilder b, String key, int num) {
		replaceTextToken(b, key, twoDigits(num));
	}

	/**
	 * Only the first occurrence of key is replaced.
	 */
	private void replaceTextToken(StringBuilder b, String key, String token) {
		int i = b.indexOf(key);
		if (i >= 0) {
			b.replace(i, i + key.length(), token);
		}
	}

	public static boolean isLeapYear(int year) {
		return (year % 4 == 0) && (year % 400 == 0 || year % 100 != 0);
	}

	public static int daysInYear(int year) {
		return isLeapYear(year) ? 366 : 365;
	}

	/**
	 * Values of 10 or more are left as they are, so a year keeps four digits.
	 */
	private String twoDigits(int n) {
		StringBuilder b = new StringBuilder();
		if (n < 10)
			b.append(0);
		b.append(n);
		return b.toString();
	}

	private TimeZone resolveTimeZone() {
		return timeZoneId == null ? TimeZone.getDefault() : TimeZone
				.getTimeZone(timeZoneId);
	}

	/**
	 * A new Calendar instance holds the current instant, which setToNow relies on.
	 */
	private Calendar newCalendar() {
		Calendar c = Calendar.getInstance();
		c.setTimeZone(resolveTimeZone());
		return c;
	}

	/**
	 * Compares field by field and returns the difference of the first unequal field, so only the
	 * sign is meaningful: 2024-03-05 against 2024-01-20 gives 2. Zone, weekday and dayOfYear are
	 * not compared.
	 */
	public int compareDate(CalendarDate d2) {
		int t;

		if ((t = year - d2.year) == 0)
			if ((t = month - d2.month) == 0)
				if ((t = day - d2.day) == 0)
					if ((t = hour - d2.hour) == 0)
						t = minute - d2.minute;

		return t;
	}

	public CalendarDate copy() {
		try {
			// Field-by-field copy; all fields are primitives or a String, so changing the copy
			// leaves this object as it was. The catch cannot fire because the class implements
			// Cloneable.
			return (CalendarDate) super.clone();
		} catch (CloneNotSupportedException e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * hour and minute keep whatever they held before.
	 */
	public CalendarDate set(int year, int month, int day) {
		this.year = year;
		this.month = month;
		this.day = day;
		normalize();
		return this;
	}

	public CalendarDate setWithTime(int year, int month, int day, int hour,
			int min) {
		this.year = year;
		this.month = month;
		this.day = day;
		this.hour = hour;
		this.minute = min;
		normalize();
		return this;
	}

	/**
	 * Seconds and milliseconds are dropped; the instant is read in the resolved zone.
	 */
	public CalendarDate setMillis(long ms) {
		Calendar c = newCalendar();
		c.setTimeInMillis(ms);
		setFromCalendar(c);
		return this;
	}

	/**
	 * Reads the calendar in its own zone, not timeZoneId; Calendar.MONTH is 0-based, hence the +1.
	 */
	public CalendarDate setFromCalendar(Calendar c) {
		year = c.get(Calendar.YEAR);
		month = c.get(Calendar.MONTH) + 1;
		day = c.get(Calendar.DATE);
		hour = c.get(Calendar.HOUR_OF_DAY);
		minute = c.get(Calendar.MINUTE);
		normalize();
		return this;
	}

	public CalendarDate setFromDate(Date d) {
		setMillis(d.getTime());
		return this;
	}

	/**
	 * Each token is replaced once, in this order; %m and %M differ only in case, and indexOf is
	 * case sensitive. With the toString pattern, 2024-03-05 09:07 gives "2024-03-05 09:07". %w
	 * needs weekday in 0-6.
	 */
	public String format(String fmt) {
		StringBuilder b = new StringBuilder(fmt);
		replaceNumberToken(b, "%y", this.year);
		replaceNumberToken(b, "%m", this.month);
		replaceNumberToken(b, "%d", this.day);
		replaceNumberToken(b, "%h", this.hour);
		replaceNumberToken(b, "%M", this.minute);
		replaceNumberToken(b, "%W", this.getWeekOfYear());
		replaceTextToken(b, "%w", weekdayChars[this.weekday]);
		return b.toString();
	}

	public CalendarDate setToNow() {
		setFromCalendar(newCalendar());
		return this;
	}

	public boolean isBefore(CalendarDate d2) {
		return compareDate(d2) < 0;
	}

	/*
	 * Keeps day in valid range and, given that day is within month's valid day
	 * range, keeps month in (1-12) range and fixes dayOfYear measure.
	 */
	public CalendarDate normalize() {
		// Shifts to a 0-based month and carries whole years; Java's % keeps the sign, so a
		// negative remainder borrows one more year. Example: month -2 gives dm -3, then year -1
		// and dm 9, so month 10.
		if (month < 1 || month > 12) {
			int dm = month - 1;
			year += dm / 12;
			dm %= 12;
			if (dm < 0) {
				year--;
				dm += 12;
			}
			month = dm + 1;
		}

		// minute -15 becomes hour - 1 and minute 45.
		if (minute < 0 || minute >= 60) {
			hour += minute / 60;
			minute %= 60;
			if (minute < 0) {
				hour--;
				minute += 60;
			}
		}

		// hour 26 becomes day + 1 and hour 2.
		if (hour < 0 || hour >= 24) {
			day += hour / 24;
			hour %= 24;
			if (hour < 0) {
				day--;
				hour += 24;
			}
		}

		// Runs once month is 1-12, so getDaysInMonth stays in range, and moves one month per pass:
		// 2023-01-33 becomes 2023-02-02.
		for (;;) {
			int dim = getDaysInMonth(year, month);
			if (day > dim) {
				month++;
				if (month > 12) {
					month = 1;
					year++;
				}
				day -= dim;
			} else if (day <= 0) {
				month--;
				if (month < 1) {
					month = 12;
					year--;
				}
				day += getDaysInMonth(year, month);
			} else {
				break;
			}
		}
		// 2024-03-05 gives 5 + 31 + 29 = 65.
		dayOfYear = day;
		for (int m = month - 1; m >= 1; m--) {
			dayOfYear += getDaysInMonth(year, m);
		}
		// daysSince1900 is 0 for 1900-01-01, a Monday, hence the +1 so that 0 stays Sunday.
		weekday = (daysSince1900() + 1) % 7;
		return this;
	}

	public boolean isAfter(CalendarDate d2) {
		return compareDate(d2) > 0;
	}

	public Object clone() {
		return copy();
	}

	/**
	 * Throws ClassCastException for anything but a CalendarDate.
	 */
	public int compareTo(Object d2) {
		return compareDate((CalendarDate) d2);
	}

	/**
	 * w starts as the dayOfYear of the week's first day, below 1 when that week began last year.
	 * The anchor offset moves it to a later day of the same week (6 days with the default fields),
	 * and the result is wrapped into this year's day range before dividing by 7. Example:
	 * 2024-01-07, a Sunday, gives w = 7 + 6 = 13, so week 2.
	 */
	public int getWeekOfYear() {
		// 本周起始日在年内的序号
		int wd = weekday - firstDayOfWeek;
		int w = dayOfYear - (wd < 0 ? wd + 7 : wd);
		int anchor = firstDayOfWeek - weekAnchor;
		int dayOfYearOffset = (anchor < 0 ? anchor + 7 : anchor) - firstDayOfWeek;
		w += dayOfYearOffset < 0 ? dayOfYearOffset + 7 : dayOfYearOffset;
		// Example: 2024-12-30, a Monday, gives 364 + 6 = 370; that exceeds 366 and wraps to 4, so
		// week 1.
		if (w < 1) {
			w = daysInYear(year - 1) + w;
		} else {
			int maxW = daysInYear(year);
			if (w > maxW)
				w = w - maxW;
		}
		w--;
		return (w / 7) + 1;
	}

	public int monthDiff(CalendarDate d2) {
		// Ignores days: Jan 31 against the previous Dec 1 gives 1.
		return this.year * 12 + this.month - (d2.year * 12 + d2.month);
	}

	public int daysBetween(CalendarDate d2) {
		// Time of day is ignored; both dates must be normalized because dayOfYear and
		// daysSince1900 are derived fields.
		if (this.year != d2.year)
			return this.daysSince1900() - d2.daysSince1900();
		else
			return this.dayOfYear - d2.dayOfYear;
	}

	public CalendarDate startOfWeek() {
		// Counts the days since the week's first day, and the +7 keeps the remainder non-negative.
		// The result is a new date at 00:00 with the default firstDayOfWeek and timeZoneId;
		// normalize handles a day below 1.
		int wd = (7 + (this.weekday - this.firstDayOfWeek)) % 7;
		return new CalendarDate(this.year, this.month, this.day - wd);
	}

	public int minutesBetween(CalendarDate d2) {
		return this.daysBetween(d2) * (24 * 60) + (this.hour - d2.hour) * 60
				+ (this.minute - d2.minute);
	}

	public CalendarDate endOfWeek() {
		int wd = (7 + (this.weekday - this.firstDayOfWeek)) % 7;
		return new CalendarDate(this.year, this.month, (this.day - wd + 7) - 1);
	}

	public CalendarDate nextWeekStart() {
		int wd = (7 + (this.weekday - this.firstDayOfWeek)) % 7;
		// Example: a Wednesday with firstDayOfWeek 0 gives wd 3, and day - 3 + 7 is the following
		// Sunday.
		return new CalendarDate(this.year, this.month, this.day - wd + 7);
	}

	public CalendarDate firstOfMonth() {
		return new CalendarDate(this.year, this.month, 1);
	}

	public CalendarDate firstOfNextMonth() {
		// Month 13 normalizes to January of the next year.
		return new CalendarDate(this.year, this.month + 1, 1);
	}

	public CalendarDate firstOfYear() {
		return new CalendarDate(this.year, 1, 1);
	}

	public CalendarDate firstOfNextYear() {
		return new CalendarDate(this.year + 1, 1, 1);
	}

	/**
	 * Counts 365 per year from 1900, adds one leap day for every fourth year after it, then
	 * removes 2100. Example: 2024-01-01 gives 124 * 365 + 123 / 4 = 45260 + 30 = 45290.
	 */
	public int daysSince1900() {
		int y = this.year - 1900;
		return y * 365 + (y - 1) / 4 - (this.year > 2100 ? 1 : 0)
				+ (this.dayOfYear - 1);
	}

	public Calendar toCalendar() {
		Calendar c = newCalendar();
		// Calendar months are 0-based; seconds and milliseconds are zeroed so that equal fields
		// give equal instants.
		c.set(year, month - 1, day, hour, minute, 0);
		c.set(Calendar.MILLISECOND, 0);
		return c;
	}

	public Date toDate() {
		return toCalendar().getTime();
	}

	@Override
	public String toString() {
		return format("%y-%m-%d %h:%M");
	}

	/**
	 * Only the five stored date-time fields count, matching hashCode.
	 */
	public boolean equals(Object d2obj) {
		boolean eq = false;
		if (d2obj instanceof CalendarDate) {
			CalendarDate d2 = (CalendarDate) d2obj;
			eq = this.year == d2.year && this.month == d2.month
					&& this.day == d2.day && this.hour == d2.hour
					&& this.minute == d2.minute;
		}
		return eq;
	}

	@Override
	public int hashCode() {
		return (((((year * 12 + month) * 31 + day) * 24 + hour) * 60) + minute);
	}
}
