/*
 * Creates a scheduler by reflection, runs it, and logs the outcome and the elapsed time.
 */
package com.pa.manager.social;

public class SchedulerRunner {

    public static final Class defaultSchedulerClass = GreedyScheduler.class;

    public SchedulerRunner() {
    }

    public static ScheduleResult runDefaultSchedule() {
        // The default run uses a 7-day step with GreedyScheduler.
        return runSchedule(7, defaultSchedulerClass);
    }

    public static ScheduleResult runSchedule(int dayCount, Class schedulerClass) {
        try {
            // The class needs a public no-argument constructor and must implement Scheduler.
            Scheduler scheduler = (Scheduler) schedulerClass.newInstance();
            AppLog.logInfo("schedule start");
            long startTime = System.currentTimeMillis();
            ScheduleResult result = scheduler.schedule(dayCount);
            long endTime = System.currentTimeMillis();
            long used = endTime - startTime;
            AppLog.logInfo("schedule result : " + (result.success ? "success" : "fail"));
            // Example: 12345 ms logs as "12.345 seconds".
            AppLog.logInfoFormat("schedule cost %d.%03d seconds", used / 1000, used % 1000);
            return result;

        } catch (Exception e) {
            // Any failure, including one thrown by schedule, is rethrown unchecked.
            throw new RuntimeException(e);
        }
    }

}
