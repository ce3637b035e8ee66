/*
 * A TextView that draws its own text. It breaks the text into lines by measured width rather than
 * at words, then draws each line from the left edge downward. onDraw does not call the TextView's
 * own drawing, so only the lines drawn here appear.
 */
package com.pa.manager.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.widget.TextView;

import com.pa.manager.social.AppLog;

import java.util.Arrays;
import java.util.List;

public class JustifyTextView extends TextView {
    public JustifyTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * A line ends as soon as its width reaches maxWidth and includes the character that crossed
     * it, so words may be split. With 10-pixel characters and maxWidth 25, "abcde" gives "abc" and
     * then "de".
     */
    private String[] splitTextToLines(String text, Paint bodyPaint, float maxWidth) {
        int len = text.length();
        if (bodyPaint.measureText(text) <= maxWidth) {
            return new String[]{text};
        } else {
            List<String> lines = com.google.common.collect.Lists.newArrayList();
            for (int lastBreak = 0, pos = 1; pos <= len; pos++) {
                if (bodyPaint.measureText(text, lastBreak, pos) >= maxWidth) {
                    lines.add(text.substring(lastBreak, pos));
                    lastBreak = pos;
                }
                if (pos == len) lines.add(text.substring(lastBreak, pos));
            }
            return lines.toArray(new String[0]);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        final TextPaint bodyPaint = getPaint();
        Paint.FontMetrics metrics = bodyPaint.getFontMetrics();
        // A line's height is the span from ascent to descent, and the font's leading is added
        // between lines.
        final float lineHeight = metrics.descent - metrics.ascent, lineSpacing = metrics.leading;
        // Leaves a 5-pixel margin on the right edge.
        final int maxWidth = getWidth() - 5;

        String text = getText().toString();
        String[] lines = splitTextToLines(text, bodyPaint, maxWidth);
        AppLog.logInfo(Arrays.toString(lines));
        // The first baseline sits one line height down, so the first line's ascent fits above it.
        float ypos = lineHeight;
        for (String line : lines) {
            canvas.drawText(line, 0, ypos, bodyPaint);
            ypos += lineHeight + lineSpacing;
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }
}
