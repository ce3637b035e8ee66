/*
 * Outcome of a scheduling run; success defaults to true, and SchedulerRunner logs it.
 */
package com.pa.manager.social;

public class ScheduleResult {

    public boolean success = true;

    public ScheduleResult() {
    }

}
