package com.pa.manager.ui.widget;

import java.util.ArrayList;
import java.util.Collections;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Paint.FontMetrics;
import android.graphics.drawable.Drawable;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A TextView that lays out mixed text and pictures (ImageSpans, such as emoticons) itself, one
 * character or picture at a time, wrapping at the view's width. Set the content with setMText.
 */
public class MTextView extends TextView {

	/** The content; null means the TextView's own text is shown. */
	private CharSequence content;
	/** The pictures in the content, by start position. */
	private final ArrayList elements = new ArrayList();
	/** The laid-out lines and their metadata, parallel lists. */
	private final ArrayList lines = new ArrayList();
	private final ArrayList lineInfos = new ArrayList();
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private float lineSpacing;
	private int layoutWidth = -1;
	private CharSequence layoutText;

	public MTextView(Context context) {
		super(context);
	}

	public MTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/** Sets the text (with its ImageSpans) to lay out. */
	public void setMText(CharSequence text) {
		content = text == null ? "" : text;
		elements.clear();
		if (content instanceof Spanned) {
			Spanned spanned = (Spanned) content;
			ImageSpan[] spans = spanned.getSpans(0, spanned.length(), ImageSpan.class);
			for (ImageSpan span : spans) {
				TextElement element = new TextElement(this);
				element.start = spanned.getSpanStart(span);
				element.end = spanned.getSpanEnd(span);
				element.text = spanned.subSequence(element.start, element.end);
				element.data = span.getDrawable();
				elements.add(element);
			}
			Collections.sort(elements, new TextElementComparator(this));
		}
		layoutWidth = -1;
		requestLayout();
		invalidate();
	}

	/** Extra space between lines, in pixels. */
	public void setLineSpacingExtra(float spacing) {
		lineSpacing = spacing;
		layoutWidth = -1;
		requestLayout();
	}

	private CharSequence source() {
		return content != null ? content : getText();
	}

	private TextElement elementAt(int index) {
		for (int i = 0; i < elements.size(); i++) {
			TextElement element = (TextElement) elements.get(i);
			if (element.start == index && element.end > index) {
				return element;
			}
		}
		return null;
	}

	/** Breaks the content into lines no wider than width. */
	private void layoutLines(int width) {
		CharSequence text = source();
		lines.clear();
		lineInfos.clear();
		paint.setTextSize(getTextSize());
		FontMetrics fm = paint.getFontMetrics();
		float textHeight = fm.descent - fm.ascent;
		if (textHeight <= 0) {
			// No font metrics (as on a host without fonts): take the text size as the line height.
			textHeight = paint.getTextSize();
		}

		float x = 0;
		float y = 0;
		float lineHeight = textHeight;
		TextLine line = new TextLine(this);
		TextLineInfo info = new TextLineInfo(this);
		info.startIndex = 0;
		int i = 0;
		while (i < text.length()) {
			Object item;
			float itemWidth;
			float itemHeight = textHeight;
			int next;
			TextElement element = elementAt(i);
			if (element != null && element.data instanceof Drawable) {
				Drawable drawable = (Drawable) element.data;
				int w = drawable.getBounds().width();
				int h = drawable.getBounds().height();
				if (w <= 0 || h <= 0) {
					h = (int) textHeight;
					w = drawable.getIntrinsicHeight() > 0
							? drawable.getIntrinsicWidth() * h / drawable.getIntrinsicHeight() : h;
					drawable.setBounds(0, 0, w, h);
				}
				item = drawable;
				itemWidth = w;
				itemHeight = h;
				next = element.end;
			} else {
				char c = text.charAt(i);
				next = i + 1;
				if (c == '\n') {
					y += lineHeight;
					finishLine(line, info, y, x, i);
					y += lineSpacing;
					line = new TextLine(this);
					info = new TextLineInfo(this);
					info.startIndex = next;
					x = 0;
					lineHeight = textHeight;
					i = next;
					continue;
				}
				item = String.valueOf(c);
				itemWidth = paint.measureText((String) item);
			}
			if (x + itemWidth > width && !line.elements.isEmpty()) {
				y += lineHeight;
				finishLine(line, info, y, x, i);
				y += lineSpacing;
				line = new TextLine(this);
				info = new TextLineInfo(this);
				info.startIndex = i;
				x = 0;
				lineHeight = textHeight;
			}
			line.elements.add(item);
			line.positions.add(Float.valueOf(x));
			x += itemWidth;
			lineHeight = Math.max(lineHeight, itemHeight);
			i = next;
		}
		if (!line.elements.isEmpty() || lines.isEmpty()) {
			y += lineHeight;
			finishLine(line, info, y, x, text.length());
		}
		for (int k = 0; k < lineInfos.size(); k++) {
			((TextLineInfo) lineInfos.get(k)).lineCount = lineInfos.size();
		}
		layoutWidth = width;
		layoutText = text;
	}

	private void finishLine(TextLine line, TextLineInfo info, float bottom, float right, int endIndex) {
		line.height = bottom;
		info.endIndex = endIndex;
		info.left = 0;
		info.right = right;
		info.lineIndex = lines.size();
		info.segments = line.elements;
		lines.add(line);
		lineInfos.add(info);
	}

	private float contentHeight() {
		if (lines.isEmpty()) {
			return 0;
		}
		return ((TextLine) lines.get(lines.size() - 1)).height;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int widthMode = MeasureSpec.getMode(widthMeasureSpec);
		int widthSize = MeasureSpec.getSize(widthMeasureSpec);
		int available = widthMode == MeasureSpec.UNSPECIFIED ? Integer.MAX_VALUE / 2
				: widthSize - getPaddingLeft() - getPaddingRight();
		layoutLines(Math.max(1, available));
		float widest = 0;
		for (int k = 0; k < lineInfos.size(); k++) {
			widest = Math.max(widest, ((TextLineInfo) lineInfos.get(k)).right);
		}
		int width = widthMode == MeasureSpec.EXACTLY ? widthSize
				: (int) Math.ceil(widest) + getPaddingLeft() + getPaddingRight();
		if (widthMode == MeasureSpec.AT_MOST) {
			width = Math.min(width, widthSize);
		}
		int height = (int) Math.ceil(contentHeight()) + getPaddingTop() + getPaddingBottom();
		setMeasuredDimension(width, resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int width = getWidth() - getPaddingLeft() - getPaddingRight();
		if (width != layoutWidth || layoutText != source()) {
			layoutLines(Math.max(1, width));
		}
		paint.setTextSize(getTextSize());
		paint.setColor(getCurrentTextColor());
		FontMetrics fm = paint.getFontMetrics();
		float left = getPaddingLeft();
		float top = getPaddingTop();
		for (int k = 0; k < lines.size(); k++) {
			TextLine line = (TextLine) lines.get(k);
			for (int e = 0; e < line.elements.size(); e++) {
				Object item = line.elements.get(e);
				float x = left + ((Float) line.positions.get(e)).floatValue();
				if (item instanceof String) {
					canvas.drawText((String) item, x, top + line.height - fm.descent, paint);
				} else if (item instanceof Drawable) {
					Drawable drawable = (Drawable) item;
					canvas.save();
					canvas.translate(x, top + line.height - drawable.getBounds().height());
					drawable.draw(canvas);
					canvas.restore();
				}
			}
		}
	}
}
