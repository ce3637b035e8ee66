/*
 * Lets tests wait on the alarm store's background queue. await submits an empty FutureTask to
 * AlarmExecutors.executor and blocks until it has run. clear first queues the store's clearing and
 * then calls await.
 */
package com.pa.manager.social;

import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

/** Test access to the alarm store's queue: its writes run one after another on a background thread. */
public final class AlarmTasks {

    private AlarmTasks() {
    }

    /** Waits until every alarm write queued so far has run. */
    public static void await() {
        FutureTask<Void> marker = new FutureTask<Void>(() -> null);
        AlarmExecutors.executor.execute(marker);
        try {
            // The 20 s limit turns a stuck queue into a test failure instead of a hang.
            marker.get(20, TimeUnit.SECONDS);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** Empties the store, which lives as long as the test JVM. */
    public static void clear() {
        AlarmRepository.clearAlarms();
        await();
    }
}
