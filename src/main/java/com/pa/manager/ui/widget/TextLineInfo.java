/*
 * Describes one line: its start and end indexes, left and right extents, its index and the total
 * line count. segments stays null until it is assigned.
 */
package com.pa.manager.ui.widget;

import java.util.ArrayList;

class TextLineInfo {

	final MTextView owner;
	// 索引
	public int startIndex;
	// 索引
	public int endIndex;
	// 左边
	public float left;
	// 右边
	public float right;
	// 行索引
	public int lineIndex;
	// 总共多少行
	public int lineCount;

	ArrayList segments;

	TextLineInfo(MTextView owner) {
		this.owner = owner;

	}
}
