/*
 * Comparison outcomes keyed by two-character codes; fromCode maps any unmatched or null code to
 * fail.
 */
package com.pa.manager.social;

public enum PkResult {
	
	win("01"), fail("02"), draw("03");
	
	public final String code;
	
	private PkResult(String code) {
		this.code = code;
	}
	
	public static PkResult fromCode(String code) {
		for (PkResult data : values()) {
			if (data.code.equals(code)) {
				return data;
			}
		}
		return fail;
	}
}
