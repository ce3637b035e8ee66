/*
 * Sink that discards every line, so installing it through AppLog.setSink silences all AppLog
 * output.
 */
package com.pa.manager.social;

public class SilentLogSink extends AbstractLogger {

    @Override
    protected void printOut(String msg) {
    }

    @Override
    protected void printErr(String msg) {
    }
}
