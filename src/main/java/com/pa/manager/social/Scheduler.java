/*
 * Contract for a scheduler: schedule takes the day step and returns the run's result.
 */
package com.pa.manager.social;

public interface Scheduler {

    public abstract ScheduleResult schedule(int i);

}
