/*
 * Maps two-character gender codes to values and to Chinese display labels. fromCode falls back to
 * UNKNOW for any unmatched code, including null, because equals is called on the constant's code.
 */
package com.pa.manager.social;

public enum Gender {

	MALE("01"), FEMALE("02"), UNKNOW("03");
	
	public final String code;
	
	private Gender(String code) {
		this.code = code;
	}
	
	public static Gender fromCode(String code) {
		for (Gender g : Gender.values()) {
			if (g.code.equals(code)) {
				return g;
			}
		}
		return UNKNOW;
	}
	
	@Override
	public String toString() {
		switch (this) {
            case MALE:
                return "男";
            case FEMALE:
                return "女";
            case UNKNOW:
                return "保密";
            default:
                return "未设置";
		}
	}
}
