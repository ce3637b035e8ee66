/*
 * Holds the single-thread executor on which AlarmRepository queues its alarm tasks, so their Realm
 * writes run one at a time in order.
 */
package com.pa.manager.social;

import java.util.Map;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class AlarmExecutors {

    static final Executor executor = Executors.newSingleThreadExecutor();
    private static Map cache = com.google.common.collect.Maps.newHashMap();

}
