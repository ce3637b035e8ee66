/*
 * Group visibility stored as the integer codes 1 and 2; fromCode turns any other number, such as
 * 0, into PRIVATE.
 */
package com.pa.manager.social;

public enum Privacy {
	
	PRIVATE(1), OPEN(2);

	public final int code;
	
	private Privacy(int code) {
		this.code = code;
	}
	
	public static Privacy fromCode(int code) {
		for (Privacy privacy : values()) {
			if (privacy.code == code) {
				return privacy;
			}
		}
		return PRIVATE;
	}
	
	public boolean isOpen() {
		return this == OPEN;
	}
	
	public boolean isPrivate() {
		return this == PRIVATE;
	}

}
