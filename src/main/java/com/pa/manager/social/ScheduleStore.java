/*
 * Abstract source and sink for schedulable events, reached through a static instance; getInstance
 * returns null until setInstance is called, and BaseScheduler loads and saves through it.
 */
package com.pa.manager.social;

import java.util.ArrayList;

public abstract class ScheduleStore {

    private static ScheduleStore instance;

    public abstract ArrayList loadEvents(int offsetDays);

    public abstract void saveEvents(ArrayList events);

    public static ScheduleStore getInstance() {
        return instance;
    }

    public static void setInstance(ScheduleStore scheduleStore) {
        instance = scheduleStore;
    }

}
