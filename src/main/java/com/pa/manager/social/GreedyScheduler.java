/*
 * Places items greedily. Each pass, items that already have a time block their minutes, and the
 * rest split into work and non-work queues placed in priority order at the first free gap. Work
 * items search workTimeline, others timeline, and each placement removes its minutes from both. A
 * failure returns false so BaseScheduler widens the range and runs another pass; once days reaches
 * 60, an item with no gap is placed to end at its window end.
 */
package com.pa.manager.social;

import java.util.ArrayList;
import java.util.Iterator;

public class GreedyScheduler extends BaseScheduler {

    private ArrayList workQueue;
    private ArrayList offQueue;

    /**
     * 安排时间段
     */
    private final boolean scheduleEvent(ScheduleItem item) {
        // The search starts at the later of the window start and the current minute.
        int start = item.windowStart >= nowMinute ? item.windowStart : nowMinute;
        int range = rangeMinutes;
        IntervalList list = item.isWork ? workTimeline : timeline;

        // Integer.MIN_VALUE means no free run of last_time minutes was found within rangeMinutes.
        item.scheduledTime = list.findFreeStart(start, range, item.event.last_time);
        if (item.scheduledTime == Integer.MIN_VALUE) {
            // With a step of 7, days 7 to 56 fail here and trigger a wider pass; at 63 the item is
            // placed so that it ends at windowEnd.
            if (days < 60) {
                return false;
            }
            item.scheduledTime = item.windowEnd - item.event.last_time;
        }

        commitEvent(item);
        return true;
    }

    @Override
    protected boolean isAllScheduled() {
        // Queues are rebuilt on every pass because BaseScheduler recreates all items.
        clearQueues();
        partitionEvents();

        return scheduleAll(workQueue) && scheduleAll(offQueue);
    }

    private void clearQueues() {
        workQueue.clear();
        offQueue.clear();
    }

    private void partitionEvents() {
        for (ScheduleItem item : (ArrayList<ScheduleItem>) events) {
            // Items that already have a time reserve their span in both timelines before any
            // queued item is placed.
            if (item.scheduledTime != Integer.MIN_VALUE) {
                int start = item.scheduledTime;
                int end = start + item.event.last_time;
                workTimeline.subtractInterval(start, end);
                timeline.subtractInterval(start, end);
            } else {
                if (item.isWork) {
                    workQueue.add(item);
                } else {
                    offQueue.add(item);
                }
            }
        }
    }

    /**
     * Sorts the queue, then places items in order and stops at the first failure; an empty queue
     * gives true.
     */
    private final boolean scheduleAll(ArrayList queue) {
        sortEvents(queue);
        Iterator iterator = queue.iterator();
        ScheduleItem item;
        boolean result;

        do {
            if (!iterator.hasNext()) {
                result = true;
                break;
            }

            item = (ScheduleItem) iterator.next();
            if (scheduleEvent(item)) {
                continue;
            }

            result = false;
            break;
        } while (true);
        return result;
    }

    private void commitEvent(ScheduleItem item) {
        AppLog.logInfoFormat("schedule event : %d", item.event.id);

        int scheduled = item.scheduledTime;
        AppLog.logInfoFormat("scheduled at : %s", TimeUtil.formatAddedMinutes(item.scheduledTime, startOfDay));

        int end = scheduled + item.event.last_time;
        // Reserving the span in both lists keeps later work and non-work items from overlapping
        // it.
        workTimeline.subtractInterval(scheduled, end);
        timeline.subtractInterval(scheduled, end);
    }

    public GreedyScheduler() {
        workQueue = new ArrayList();
        offQueue = new ArrayList();
    }
}
