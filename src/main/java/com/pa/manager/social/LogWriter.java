package com.pa.manager.social;

import android.util.Log;

import java.io.Writer;

/**
 * Writer that sends text to the Android debug log, one log entry per line.
 */
public class LogWriter extends Writer{

    private final String tag ;
    /**
     * Holds the characters of the current line until a newline or a flush arrives.
     */
    private StringBuilder buffer = new StringBuilder(128);
    /**
     * Create a new LogWriter
     *
     * @param tag
     *            the tag used for logging
     */
    public LogWriter(final String tag) {
        this.tag = tag;
    }



    /**
     * Flushes the current line in the buffer and resets the buffer
     */
    private void flushLine() {
        // An empty buffer is skipped, so blank lines and repeated flushes log nothing.
        if (buffer.length() > 0) {
            Log.d(tag, buffer.toString());
            buffer.delete(0, buffer.length());
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void close() {
        flushLine();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void flush() {
        flushLine();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void write(final char[] cs, final int off, final int len) {
        // Newline characters end the current entry and are never appended; other characters build
        // up across calls until the next newline.
        for (int i = 0; i < len; i++) {
            char ch = cs[i + off];

            if (ch == '\n') {
                flushLine();
            } else {
                buffer.append(ch);
            }
        }
    }
}
