/*
 * Measures elapsed time per label and per thread: start stores System.nanoTime in the calling
 * thread's own map, and stop removes that entry and logs the elapsed seconds.
 */
package com.pa.manager.social;

import java.util.Map;

/**
 * 统计代码执行耗时的工具类
 */
public class TimeLogger {
    private static ThreadLocal<Map<String, Long>> timerStore = new TimerMapThreadLocal();

    public static void start(String label) {
        timerStore.get().put(label, System.nanoTime());
    }

    public static void stop(String label) {
        long startNanos = timerStore.get().remove(label);
        float totalSeconds = (System.nanoTime() - startNanos) / 1e9f;

        AppLog.logInfoFormat("%s: %.9f s", label, totalSeconds);
    }

}
