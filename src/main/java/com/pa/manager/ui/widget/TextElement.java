/*
 * A run of text from start to end with attached data, owned by an MTextView.
 */
package com.pa.manager.ui.widget;

class TextElement {

	final MTextView owner;

	// text
	public CharSequence text;
	// 开始
	public int start;
	// 结束
	public int end;
	// 数据
	public Object data;

	TextElement(MTextView owner) {
		this.owner = owner;

	}
}
