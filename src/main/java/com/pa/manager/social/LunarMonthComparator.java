/*
 * Orders LunarMonth objects by subtracting their hashCode values; compare casts both arguments, so
 * other types throw ClassCastException.
 */
package com.pa.manager.social;

import java.util.Comparator;

final class LunarMonthComparator implements Comparator {

	public int compareMonths(LunarMonth m1, LunarMonth m2) {
		return m1.hashCode() - m2.hashCode();
	}

	@Override
	public int compare(Object arg0, Object arg1) {
		return compareMonths((LunarMonth) arg0, (LunarMonth) arg1);
	}
}
