/*
 * Adds nothing to TextView; its only constructor, the two-argument one that layout inflation uses,
 * passes straight through.
 */
package com.pa.manager.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A TextView that shows its text as TextView does. TextElement, TextLine, TextLineInfo and
 * TextElementComparator each keep the MTextView they belong to.
 */
public class MTextView extends TextView {

	public MTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
