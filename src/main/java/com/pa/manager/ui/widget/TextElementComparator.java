/*
 * Orders TextElements by ascending start offset, so starts 3 and 7 compare as -4. Both arguments
 * must be TextElements or the casts throw.
 */
package com.pa.manager.ui.widget;

import java.util.Comparator;

class TextElementComparator implements Comparator {

	final MTextView owner;

	//构造函数
	TextElementComparator(MTextView owner) {
		this.owner = owner;

	}

	//按起始位置比较
	public int compareByStart(TextElement s1, TextElement s2) {
		return s1.start - s2.start;
	}

	@Override
	public int compare(Object lhs, Object rhs) {
		return compareByStart((TextElement) lhs, (TextElement) rhs);
	}

}
