/*
 * Reads an InputStream to its end as text in the named charset. The reader is closed in finally,
 * which also closes the stream, and an unknown charset name throws an IOException.
 */
package com.pa.manager.social;

import com.google.common.io.CharStreams;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

/**
 * Reads a whole stream as text.
 */
public final class IoUtils {

    private IoUtils() {
    }

    public static String readStream(InputStream input, String charset) throws IOException {
        InputStreamReader reader = new InputStreamReader(input, charset);
        try {
            return CharStreams.toString(reader);
        } finally {
            reader.close();
        }
    }
}
