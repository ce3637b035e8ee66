/*
 * Gives each thread its own HashMap from label to start time, created on that thread's first get.
 */
package com.pa.manager.social;

import java.util.Map;

final class TimerMapThreadLocal extends ThreadLocal<Map<String, Long>> {
    @Override
    protected Map<String, Long> initialValue() {
        return createMap();
    }

    protected Map<String, Long> createMap() {
        return com.google.common.collect.Maps.newHashMap();
    }
}
