/*
 * Lunar-calendar day as a final pair of a LunarMonth and a 1-based day within it. It converts to
 * and from CalendarDate through the shared count of days since 1900-01-01 (daysSince1900).
 * Comparison orders by month, then day. shiftMonth and shiftYear move through LunarMonth, and
 * format and toString render Chinese text.
 */
package com.pa.manager.social;

import java.util.Calendar;

public class LunarDate implements Comparable {
	public final LunarMonth month;// 农历月
	public final int day; // 农历号

	private static final char[] chineseDigits = new char[] { '0', '一', '二',
			'三', '四', '五', '六', '七', '八', '九', '十' };

	private LunarDate(LunarMonth month, int day) {
		this.month = month;
		this.day = day;
	}

	static LunarDate ofDayOffset(int absdate) {
		LunarMonth month = LunarMonth.ofDayOffset(absdate);
		// startOffset is the month's first day in the same count, so that day gives day 1.
		int day = absdate - month.startOffset + 1;
		return new LunarDate(month, day);
	}

	public static LunarDate fromCalendar(Calendar c) {
		// TimeUtil.now() only supplies an object; its date fields are overwritten from c.
		CalendarDate d = TimeUtil.now();
		d.setFromCalendar(c);
		d.normalize();
		return fromCalendarDate(d);
	}

	private void replaceToken(StringBuilder b, String key, String token) {
		int i = b.indexOf(key);

		if (i >= 0) {
			b.replace(i, i + key.length(), token);
		}
	}

	public int compareDate(LunarDate d2) {
		int i = this.month.compareMonth(d2.month);
		return i == 0 ? this.day - d2.day : i;
	}

	public CalendarDate toCalendarDate() {
		CalendarDate d = new CalendarDate(1900, 1, 1);
		// Adds the offset to 1900-01-01, which is offset 0, and relies on normalize to carry the
		// large day count through months and years.
		d.day = d.day + (this.day + this.month.startOffset) - 1;
		d.normalize();
		return d;
	}

	public String format(String fmt) {
		StringBuilder b = new StringBuilder(fmt);
		// Replaces only the first %y, %m and %d; %d takes the Chinese day text from toString.
		replaceToken(b, "%y", String.valueOf(month.year));
		replaceToken(b, "%m", month.monthName());
		replaceToken(b, "%d", this.toString());
		return b.toString();
	}

	public LunarDate shiftMonth(int i) {
		LunarMonth month = this.month.shiftMonth(i);
		// The day is reduced by one at most when it exceeds the target month's dayCount.
		int day = this.day > month.dayCount ? this.day - 1 : this.day;
		return new LunarDate(month, day);
	}

	public LunarDate shiftYear(int i) {
		LunarMonth month = this.month.shiftYear(i);
		int day = this.day > month.dayCount ? this.day - 1 : this.day;
		return new LunarDate(month, day);
	}

	@Override
	public int compareTo(Object d2) {
		return compareDate((LunarDate) d2);
	}

	@Override
	public String toString() {
		StringBuilder b = new StringBuilder();
		// Days 1-10 take the 初 prefix, 11-19 take 十 and 21-29 take 廿, so day 21 becomes 廿一. A day
		// above 30 gives an empty string.
		if (day <= 10)
			b.append('初').append(chineseDigits[day]);
		else if (day < 20)
			b.append('十').append(chineseDigits[day - 10]);
		else if (day == 20)
			b.append("二十");
		else if (day < 30)
			b.append('廿').append(chineseDigits[day - 20]);
		else if (day == 30)
			b.append("三十");
		return b.toString();
	}

	public static LunarDate fromCalendarDate(CalendarDate d) {
		int absdate = d.daysSince1900();
		return ofDayOffset(absdate);
	}
}
