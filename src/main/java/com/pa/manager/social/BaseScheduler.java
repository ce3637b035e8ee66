/*
 * Runs a scheduling pass loop: schedule() fixes the current minute, then repeatedly widens the
 * horizon by the step, reloads events as fresh ScheduleItems, computes their windows and rebuilds
 * the free-time lists until the subclass reports every item placed. Times are minutes counted from
 * startOfDay, midnight of the current day. timeline holds free minutes outside weekday work
 * blocks, workTimeline holds those work blocks, and both exclude minutes before nowMinute. After
 * the loop each item's time is written into its event, and non-invitation events are saved through
 * ScheduleStore.
 */
package com.pa.manager.social;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public abstract class BaseScheduler implements Scheduler {

    private static final Comparator startComparator = new WindowStartComparator();
    /**
     * The only comparator that sortEvents applies.
     */
    private static final Comparator priorityComparator = new PriorityComparator();
    private static final Comparator durationComparator = new DurationComparator();
    private static final Comparator scheduledComparator = new ScheduledTimeComparator();

    /**
     * Items for the current pass, rebuilt from scratch by loadEvents each time the range widens.
     */
    protected final ArrayList events = new ArrayList();

    protected IntervalList timeline;
    protected IntervalList workTimeline;

    /**
     * Horizon in days; it starts at zero and grows by the step on each pass.
     */
    protected int days;
    protected int rangeMinutes;
    protected CalendarDate startOfDay;
    protected CalendarDate endOfRange;

    protected int nowMinute;
    private CalendarDate now;

    /**
     * For each day from startOfDay, the session's full schedule is added to timeline; on weekdays
     * the work schedule is taken out of timeline and added to workTimeline, and both lists then
     * shift one day (1440 minutes). Example: days 14 gives rangeMinutes 20160.
     */
    private void buildTimelines(boolean useDefaultTimeline) {
        endOfRange = startOfDay.copy();
        endOfRange.day += days;
        endOfRange.normalize();

        rangeMinutes = days * 1440;

        UserSession session = UserSession.getInstance();
        IntervalList baseTimeline = session.getFullSchedule();
        IntervalList busyTimeline = session.buildWorkSchedule(useDefaultTimeline);

        timeline = new IntervalList();
        workTimeline = new IntervalList();

        for (int day = 0; day < days; day++) {
            timeline.addAll(baseTimeline);

            if (isWorkdayOffset(session, day)) {
                timeline.subtractAll(busyTimeline);
                workTimeline.addAll(busyTimeline);
            }

            baseTimeline.shiftAll(1440);
            busyTimeline.shiftAll(1440);
        }

        // Removes minutes before the rounded current time so nothing is placed in the past.
        timeline.subtractInterval(0, nowMinute);
        workTimeline.subtractInterval(0, nowMinute);
    }

    private boolean isWorkdayOffset(UserSession unit, int dayOffset) {
        CalendarDate date = startOfDay.copy();
        date.day += dayOffset;
        date.normalize();

        // Weekday values 1 through 5 count as workdays.
        if (date.weekday >= 1 && date.weekday <= 5) {
            return true;
        }
        return false;
    }

    private void initNow() {
        now = TimeUtil.currentDateTime(false);
        // If the rounded time is 09:55, nowMinute is 9*60+55 = 595.
        CalendarDate round = TimeUtil.roundUpToFiveMinutes(now.copy());
        nowMinute = round.hour * 60 + round.minute;

        startOfDay = round.copy();
        startOfDay.minute = startOfDay.hour = 0;

        AppLog.logInfoFormat("now: %s", TimeUtil.formatDateTime(now));
    }

    private void loadEvents() {
        events.clear();

        List invitations = UserSession.getInstance().getValidEvents();
        for (Invitation invitation : (List<Invitation>) invitations) {
            events.add(new ScheduleItem(invitation));
        }

        ArrayList schedules = ScheduleStore.getInstance().loadEvents(days);
        for (EventModel schedule : (ArrayList<EventModel>) schedules) {
            // Items with flexibility 2 are left out of scheduling.
            if (schedule.flexibility == 2) {
                continue;
            }

            CalendarDate schemeEnd = TimeUtil.parseDateTime(schedule.scheme_end);
            // Plans whose end date falls on or before startOfDay are dropped.
            if (schemeEnd != null && schemeEnd.compareDate(startOfDay) <= 0) {
                continue;
            }

            events.add(new ScheduleItem(schedule));
        }

        AppLog.logInfoFormat("load events : %d", events.size());
    }

    private void placeEvents() {
        for (ScheduleItem item : (ArrayList<ScheduleItem>) events) {
            item.computeWindow(startOfDay, now);
        }
    }

    private void writeScheduleTimes() {
        for (ScheduleItem item : (ArrayList<ScheduleItem>) events) {
            item.writeSchemeTimes(startOfDay);
        }
    }

    private void saveExternalEvents() {
        ArrayList externalEvents = new ArrayList();
        for (ScheduleItem item : (ArrayList<ScheduleItem>) events) {
            if (!(item.event instanceof Invitation)) {
                externalEvents.add(item.event);
            }
        }
        ScheduleStore.getInstance().saveEvents(externalEvents);
    }

    private ScheduleResult newResult() {
        return new ScheduleResult();
    }

    public final ScheduleResult schedule(int startDays) {
        initNow();

        // Read once, so every pass builds the work timeline the same way.
        boolean useDefaultTimeline = UserSession.getInstance().isOvertimeFlag();

        do {
            // With a step of 7 the passes cover 7, 14, 21 and more days; the loop ends only when
            // isAllScheduled returns true.
            days += startDays;
            loadEvents();
            placeEvents();
            buildTimelines(useDefaultTimeline);
        } while (!isAllScheduled());

        // Runs only after a successful pass, so events receive only final times.
        writeScheduleTimes();
        saveExternalEvents();

        return newResult();
    }

    protected abstract boolean isAllScheduled();

    /**
     * Lists of zero or one item are returned as they are; longer lists sort by PriorityComparator.
     */
    protected final void sortEvents(ArrayList list) {
        if (list.size() < 2) {
            return;
        }

        Collections.sort(list, priorityComparator);
    }

}
