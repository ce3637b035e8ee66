/*
 * An EditText input filter that caps length by an estimated byte count: characters of 0x80 or
 * above count as two, all others as one. filter builds the text the edit would produce and trims
 * the inserted slice from its end until the total fits.
 */
package com.pa.manager.social;

import android.text.InputFilter;
import android.text.SpannableStringBuilder;
import android.text.Spanned;

/** 过滤该lenghth, 按照byte 来计算长度*/
public class ByteLengthInputFilter implements InputFilter {
	private int maxBytes;

	/** maxBytes: 最大Byte数 */
	public ByteLengthInputFilter(int maxBytes) {
		this.maxBytes = maxBytes;
	}

	/**
	 * Example: "ab中" counts as 3 + 1 = 4.
	 */
	private int byteLength(CharSequence src) {
		int ret = src.length();
		for (int i = src.length() - 1; i >= 0; --i)
			if (src.charAt(i) >= 0x80)
				++ret;
		return ret;
	}

	@Override
	public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
		// Example: maxBytes 4, existing "abc", inserting "中": "abc中" counts 5. end drops to start,
		// the loop breaks, and an empty insertion is returned, so the field keeps "abc".
		while (byteLength(new SpannableStringBuilder(dest).replace(dstart, dend, source.subSequence(start, end))
				.toString()) > maxBytes) {
			if (--end <= start)
				break;
		}
		return source.subSequence(start, end);
	}
}
