/*
 * Converts between day offsets and months of the lunar calendar by walking a per-year table of
 * month lengths. ofDayOffset finds the month that holds a given day, and shiftMonth and shiftYear
 * move to another month by counting months or years. Every lookup goes through find, which
 * rebuilds months from 1900 forward each time, so cost grows with the distance of the target from
 * 1900. Instances are immutable, and targets past the table's end give its last month.
 */
package com.pa.manager.social;

/**
 * A month of the Chinese lunar calendar (1900-2100), located by day offsets since 1900-01-01
 * (the numbering of CalendarDate.daysSince1900). Months are numbered in order from the first
 * month of 1900, leap months included; that number is the hash code and the order.
 */
final class LunarMonth {

	/**
	 * One entry per lunar year from 1900: bits 15..4 are months 1..12 (set = 30 days, else 29),
	 * bits 3..0 the leap month (0 = none), bit 16 set when the leap month has 30 days.
	 */
	private static final int[] LUNAR_INFO = {
			0x04bd8, 0x04ae0, 0x0a570, 0x054d5, 0x0d260, 0x0d950, 0x16554, 0x056a0, 0x09ad0, 0x055d2,
			0x04ae0, 0x0a5b6, 0x0a4d0, 0x0d250, 0x1d255, 0x0b540, 0x0d6a0, 0x18da3, 0x095b0, 0x14977,
			0x04970, 0x0a4b0, 0x1b0b6, 0x06a50, 0x06d40, 0x1ab54, 0x02b60, 0x09570, 0x052f2, 0x04970,
			0x06566, 0x0d4a0, 0x0ea50, 0x16a95, 0x05ad0, 0x02b60, 0x186e3, 0x092e0, 0x1c8d7, 0x0c950,
			0x0d4a0, 0x1d8a6, 0x0b550, 0x056a0, 0x1a5b4, 0x025d0, 0x092d0, 0x0d2b2, 0x0a950, 0x0b557,
			0x06ca0, 0x0b550, 0x15355, 0x04db0, 0x025b0, 0x18573, 0x052b0, 0x0a9a8, 0x0e950, 0x06aa0,
			0x0aea6, 0x0ab50, 0x04b60, 0x0aae4, 0x0a570, 0x05260, 0x0f263, 0x0d950, 0x05b57, 0x056a0,
			0x096d0, 0x04dd5, 0x04ad0, 0x0a4d0, 0x0d4d4, 0x0d250, 0x0d558, 0x0b540, 0x0b6a0, 0x195a6,
			0x095b0, 0x049b0, 0x0a974, 0x0a4b0, 0x0b27a, 0x06a50, 0x06d40, 0x1ad47, 0x0ab60, 0x09570,
			0x04af5, 0x04970, 0x064b0, 0x074a3, 0x0ea50, 0x06b58, 0x05ac0, 0x0ab60, 0x096e5, 0x092e0,
			0x0c960, 0x0d954, 0x0d4a0, 0x0da50, 0x07552, 0x056a0, 0x0abb7, 0x025d0, 0x092d0, 0x0cab5,
			0x0a950, 0x0b4a0, 0x0bca4, 0x0ad50, 0x055d9, 0x04ba0, 0x0a5b0, 0x15176, 0x05270, 0x0a930,
			0x07954, 0x06aa0, 0x0ad50, 0x05b52, 0x04b60, 0x0a6e6, 0x0a4f0, 0x05260, 0x0ea65, 0x0d520,
			0x0daa0, 0x076a3, 0x096d0, 0x04afb, 0x04ad0, 0x0a4d0, 0x1d0b6, 0x0d250, 0x0d520, 0x0dd45,
			0x0b5a0, 0x056d0, 0x055b2, 0x049b0, 0x0a577, 0x0a4b0, 0x0aa50, 0x1b255, 0x06d20, 0x0ada0,
			0x14b63, 0x09370, 0x049f8, 0x04970, 0x064b0, 0x168a6, 0x0ea50, 0x06b20, 0x1a6c4, 0x0aae0,
			0x092e0, 0x0d2e3, 0x0c960, 0x0d557, 0x0d4a0, 0x0da50, 0x05d55, 0x056a0, 0x0a6d0, 0x055d4,
			0x092d0, 0x0a9b8, 0x0a950, 0x0b4a0, 0x0b6a6, 0x0ad50, 0x055a0, 0x0aba4, 0x0a5b0, 0x052b0,
			0x0b273, 0x06930, 0x07337, 0x06aa0, 0x0ad50, 0x14b55, 0x04b60, 0x0a570, 0x054e4, 0x0d160,
			0x0e968, 0x0d520, 0x0daa0, 0x16aa6, 0x056d0, 0x04ae0, 0x0a9d4, 0x0a2d0, 0x0d150, 0x0f252,
			0x0d520 };

	/** Day offset of the first lunar new year in the table, 1900-01-31. */
	private static final int FIRST_NEW_YEAR = 30;

	private static final String[] MONTH_NAMES = { "正", "二", "三", "四", "五", "六", "七", "八",
			"九", "十", "冬", "腊" };

	public final int year; // 农历年
	public final int month; // 1..12
	public final boolean leap; // 闰月
	public final int startOffset; // day offset of the 1st day
	public final int dayCount; // 29 or 30
	/**
	 * Running count of months from the first month of 1900, which is 0, leap months included; the
	 * 1899 month has -1.
	 */
	private final int index;

	private LunarMonth(int year, int month, boolean leap, int startOffset, int dayCount, int index) {
		this.year = year;
		this.month = month;
		this.leap = leap;
		this.startOffset = startOffset;
		this.dayCount = dayCount;
		this.index = index;
	}

	/**
	 * The low four bits give the leap month; for example info & 0xf == 6 means a leap month
	 * follows month 6.
	 */
	private static int leapMonthOf(int info) {
		return info & 0xf;
	}

	private static int daysOf(int info, int month, boolean leap) {
		if (leap)
			return (info & 0x10000) != 0 ? 30 : 29;
		// Month m reads bit 16 - m: month 1 tests 0x10000 >> 1 = 0x8000 (bit 15), and month 12
		// tests 0x10 (bit 4).
		return (info & (0x10000 >> month)) != 0 ? 30 : 29;
	}

	private static final int BY_OFFSET = 0, BY_INDEX = 1, BY_YEAR_MONTH = 2;

	/**
	 * Walks the table from 1900 until the wanted month: the one holding day offset a, the one
	 * numbered a, or the ordinary month b of year a. Past the table the last month is returned.
	 * Offsets before 1900-01-31 fall in the 12th month of 1899, which began on 1900-01-01.
	 */
	private static LunarMonth find(int mode, int a, int b) {
		// The 1899 month gets index -1, just before the table's first month, so compareMonth
		// orders it first.
		if (mode == BY_OFFSET && a < FIRST_NEW_YEAR)
			return new LunarMonth(1899, 12, false, 0, 30, -1);
		int offset = FIRST_NEW_YEAR;
		int index = 0;
		LunarMonth last = null;
		for (int y = 0; y < LUNAR_INFO.length; y++) {
			int info = LUNAR_INFO[y];
			int leapMonth = leapMonthOf(info);
			for (int m = 1; m <= 12; m++) {
				// A leap month follows the ordinary month of the same number, so month m gets a
				// second pass with leap true when m is the leap month.
				for (int pass = 0; pass < (m == leapMonth ? 2 : 1); pass++) {
					boolean leap = pass == 1;
					int days = daysOf(info, m, leap);
					last = new LunarMonth(1900 + y, m, leap, offset, days, index);
					boolean found;
					// BY_OFFSET: offset 30 falls in 1900 month 1, which starts at 30, since 30 is
					// below 30 plus its 29 or 30 days. BY_INDEX: any index below 0 returns the
					// first month of 1900. BY_YEAR_MONTH: once year a is reached, only ordinary
					// month b matches, and a year before 1900 matches the very first month because
					// its year is already greater.
					if (mode == BY_OFFSET)
						found = a < offset + days;
					else if (mode == BY_INDEX)
						found = index >= a;
					else
						found = last.year >= a && (last.year > a || (m == b && !leap));
					if (found)
						return last;
					// offset and index advance only after the check, so the returned month carries
					// its own start and number.
					offset += days;
					index++;
				}
			}
		}
		return last;
	}

	static LunarMonth ofDayOffset(int absdate) {
		return find(BY_OFFSET, absdate, 0);
	}

	public LunarMonth shiftMonth(int i) {
		// For example shiftMonth(1) from a month followed by its leap month returns that leap
		// month.
		return find(BY_INDEX, index + i, 0);
	}

	/**
	 * The same month number i years away; a leap month maps to the ordinary month of that number.
	 */
	public LunarMonth shiftYear(int i) {
		return find(BY_YEAR_MONTH, year + i, month);
	}

	public int compareMonth(LunarMonth other) {
		return index - other.index;
	}

	public String monthName() {
		// month - 1 indexes MONTH_NAMES; month is 1..12 in every month that find builds.
		return (leap ? "闰" : "") + MONTH_NAMES[month - 1];
	}

	@Override
	public int hashCode() {
		return index;
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof LunarMonth && ((LunarMonth) o).index == index;
	}

	@Override
	public String toString() {
		return year + "-" + monthName();
	}
}
