/*
 * Like and cancel actions, each carrying its two-character code.
 */
package com.pa.manager.social;

public enum LikeAction {
	
	LIKE("01"), CANCEL("02");
	
	public final String code;
	
	private LikeAction(String code) {
		this.code = code;
	}
}
