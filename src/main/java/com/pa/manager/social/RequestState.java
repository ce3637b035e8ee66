/*
 * Friend request states keyed by two-character codes; fromCode treats any unmatched or null code
 * as PENDING.
 */
package com.pa.manager.social;

public enum RequestState {
	
	PENDING("01"),
	ACCEPT("02"),
	DELETE("03");

	public final String code;
	
	RequestState(String code) {
		this.code = code;
	}
	
	public static RequestState fromCode(String code) {
		for (RequestState state : values()) {
			if (state.code.equals(code)) {
				return state;
			}
		}
		return PENDING;
	}
}
