/*
 * Turns a stored file name into a path the app can open. For example "a.txt" becomes the files
 * directory plus "/a.txt", and a path already starting with the separator is kept.
 */
package com.pa.manager.social;

import android.content.Context;

import java.io.File;

/**
 * Where the app keeps the files it writes.
 */
public class FileUtils {

    /**
     * An absolute path is returned unchanged; a bare file name is placed in the app's files
     * directory.
     */
    public static String getFilePath(Context context, String fileName) {
        if (fileName.startsWith(File.separator)) {
            return fileName;
        }
        return new File(context.getFilesDir(), fileName).getAbsolutePath();
    }
}
