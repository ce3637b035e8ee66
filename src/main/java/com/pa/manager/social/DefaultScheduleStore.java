/*
 * ScheduleStore backed by EventCache: loads events for the given day offset and writes updated
 * events back.
 */
package com.pa.manager.social;

import java.util.ArrayList;

public class DefaultScheduleStore extends ScheduleStore {

    @Override
    public ArrayList loadEvents(int offsetDays) {
        return EventCache.getEventsByOffset(offsetDays);
    }

    @Override
    public void saveEvents(ArrayList events) {
        EventCache.updateEvents(events);
    }

}
