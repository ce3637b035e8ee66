/*
 * One laid-out line: its bottom coordinate, plus parallel lists of its elements and their
 * positions.
 */
package com.pa.manager.ui.widget;

import java.util.ArrayList;

class TextLine {

	final MTextView owner;
	// 一行的底部坐标值
	public float height;
	// 行的元素集合
	public ArrayList elements;
	// 行的元素位置集合
	public ArrayList positions;

	TextLine(MTextView owner) {
		this.owner = owner;

		this.elements = new ArrayList();
		this.positions = new ArrayList();
	}

	public String toString() {

		StringBuilder stringBuilder = new StringBuilder();
		stringBuilder.append("height:" + this.height + "   ");


		// Element i is paired with position i, so positions must hold at least as many entries as
		// elements.
		for (int i = 0; i < this.elements.size(); i++) {

			stringBuilder.append(this.elements.get(i) + ":"
					+ this.positions.get(i));
		}
		return stringBuilder.toString();
	}
}
