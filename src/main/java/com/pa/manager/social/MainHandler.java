/*
 * Holds one Handler bound to the main looper, created at class load, for posting work to the UI
 * thread.
 */
package com.pa.manager.social;

import android.os.Handler;
import android.os.Looper;

final public class MainHandler {
    final private static Handler mainHandler = new Handler(Looper.getMainLooper());
    final public static Handler getMainHandler() { return mainHandler; }
}
