/*
 * Process-wide singleton around a pinyin4j output format, set once in the constructor to lower
 * case, no tone marks, and "v" for ü. toPinyin walks the text one char at a time and replaces each
 * char that has a reading with that reading. getSelling only forwards to it.
 */
package com.pa.manager.sortlistview;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

/**
 * Turns Chinese text into lower-case pinyin without tones, for sorting and filtering contacts by
 * letter. Characters that are not Chinese are kept as they are.
 */
public class CharacterParser {

	/**
	 * Created eagerly when the class loads, so getInstance never returns null.
	 */
	private static CharacterParser instance = new CharacterParser();

	private final HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();

	public static CharacterParser getInstance() {
		return instance;
	}

	private CharacterParser() {
		format.setCaseType(HanyuPinyinCaseType.LOWERCASE);
		format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
		format.setVCharType(HanyuPinyinVCharType.WITH_V);
	}

	/**
	 * Returns the pinyin of every Chinese character in text (its first reading), joined with the
	 * other characters unchanged. A null text gives "".
	 */
	public String toPinyin(String text) {
		StringBuilder buffer = new StringBuilder();
		if (text == null) {
			return "";
		}
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			String[] readings = null;
			// ASCII chars are kept without a lookup; chars above 128 are looked up, and those that
			// get no reading are kept as well.
			if (c > 128) {
				try {
					readings = PinyinHelper.toHanyuPinyinStringArray(c, format);
				} catch (BadHanyuPinyinOutputFormatCombination e) {
					readings = null;
				}
			}
			if (readings != null && readings.length > 0) {
				// For a character with several readings, only the first is used.
				buffer.append(readings[0]);
			} else {
				buffer.append(c);
			}
		}
		return buffer.toString();
	}

	/**
	 * The same as toPinyin(text).
	 */
	public String getSelling(String text) {
		return toPinyin(text);
	}
}
