/*
 * Comparison periods (day, week, month, year) keyed by two-character codes; fromCode returns day
 * for any code that matches none.
 */
package com.pa.manager.social;

public enum PkCycle {
	
	day("01"), week("02"), month("03"), year("04");
	
	public final String code;
	
	private PkCycle(String code) {
		this.code = code;
	}
	
	public static PkCycle fromCode(String code) {
		for (PkCycle data : values()) {
			if (data.code.equals(code)) {
				return data;
			}
		}
		return day;
	}
}
