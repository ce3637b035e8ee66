/*
 * Works out how much of the current day, week, month or year is covered by events and how that
 * time splits across categories. buildStatistics collects the period's events from EventCache and
 * the user session, clips each event to the period, and adds its minutes both to a per-category
 * sum and to an IntervalList. It then turns the IntervalList total into hours, a share of the
 * period and a rank against the totals arrays in OrdinalMaps. loadStatistics and saveStatistics
 * move those arrays to and from the "Statistics" preferences.
 */
package com.pa.manager.social;

import android.content.Context;
import android.content.SharedPreferences;

import com.pa.manager.application.PAApplication;

import java.util.Arrays;
import java.util.List;

public class UsageStatistics extends OrdinalMaps {
    /**
     * Returns how many stored totals are below currentValue, plus one if binarySearch finds an
     * equal value. Example: with totals {30, 60, 120}, a value of 60 gives 2 and 90 gives
     * insertion point 2. The array must be sorted ascending.
     */
    private static int countBefore(PkCycle cycle, int currentValue){
        int[] map;
        switch (cycle) {
            case day:
                map = OrdinalMaps.dayTotals;
                break;
            case week:
                map = OrdinalMaps.weekTotals;
                break;
            case month:
                map = OrdinalMaps.monthTotals;
                break;
            case year:
                map = OrdinalMaps.yearTotals;
                break;
            default:
                map = null;
        }

        // An unmatched cycle, or a totals array that is still null, gives rank 0.
        if (map != null) {
            int idx = Arrays.binarySearch(map, currentValue);
            if (idx < 0) {
                idx = -idx - 1;
            } else {
                idx += 1;
            }

            return Math.min(idx, map.length);
        }

        return 0;
    }

    /**
     * Period length in minutes: 1440 times 1, 7, the days in the month or the days in the year. A
     * 30-day month gives 43200.
     */
    private static int minutesInRange(PkCycle cycle, CalendarDate now) {
        int days = 1;
        switch (cycle) {
            case week:
                days = 7;
                break;
            case month:
                days = CalendarDate.getDaysInMonth(now.year, now.month);
                break;
            case year:
                days = CalendarDate.daysInYear(now.year);
                break;
        }
        return days * 1440;
    }

    public static UsageStats buildStatistics(PkCycle cycle) {
        UsageStats stats = new UsageStats();

        CalendarDate start, end;
        CalendarDate now = TimeUtil.currentDateTime(true);
        switch (cycle)
        {
            // Day and any cycle not listed below: from today at 00:00 to the same time one day
            // later, normalized after the day increment.
            default:
                stats.label = "日";
                start = now.copy();
                start.minute = 0;
                start.hour = 0;
                end = start.copy();
                ++end.day;
                end.normalize();
                break;
            case week:
                stats.label = "周";
                start = now.startOfWeek();
                end = now.nextWeekStart();
                break;
            case month:
                stats.label = "月";
                start = now.firstOfMonth();
                end = now.firstOfNextMonth();
                break;
            case year:
                stats.label = "年";
                start = now.firstOfYear();
                end = now.firstOfNextYear();
                break;
        }

        // Seconds are written as a literal 00, so both bounds fall on whole minutes.
        String startStr = start.format("%y-%m-%d %h:%M:00");
        String endStr = end.format("%y-%m-%d %h:%M:00");
        List<EventModel> events = com.google.common.collect.Lists.newArrayList();
        events.addAll(EventCache.getEventsBetween(startStr, endStr, null));
        events.addAll(UserSession.getInstance().getEventsBetween(startStr, endStr));

        IntervalList intervals = new IntervalList();
        for (EventModel event: events)
        {
            CalendarDate effectiveStart = TimeUtil.parseDateTime(event.getEffectiveStart());
            CalendarDate endTime = TimeUtil.addMinutes(event.last_time, effectiveStart);
            // Clipping to the period makes only the overlapping minutes count, for events that
            // start before it or run past its end.
            if(effectiveStart.isBefore(start)){
                effectiveStart = start;
            }
            if(endTime.isAfter(end)){
                endTime = end;
            }
            int minutes = endTime.minutesBetween(effectiveStart);
            int catIdx = EventCategory.indexOfCategory(event.type);
            stats.categoryMinutes[catIdx] += minutes;

            // startFrom is the offset in minutes from the period start, so every interval sits on
            // one timeline that begins at 0.
            int startFrom = effectiveStart.minutesBetween(start);
            intervals.addInterval(startFrom, startFrom + minutes);
        }

        stats.totalMinutes = intervals.totalMinutes();
        // The total is rounded to whole hours and stored back as minutes, so percent and rank use
        // the rounded value: 95 minutes gives 2 hours, then 120 minutes.
        stats.hours = Math.round(stats.totalMinutes * 1.0f /60);
        stats.totalMinutes = stats.hours * 60;
        // Example: 120 minutes in a day gives 120 * 100 / 1440 = 8.33, rounded to 8 percent.
        stats.percent = Math.round(stats.totalMinutes * 100.0f / minutesInRange(cycle, now));
        stats.rank = countBefore(cycle, stats.totalMinutes);
        int allHours = 0;
        for(int idx = 0; idx < stats.categoryHours.length; ++idx) {
            // categoryMinutes is float, so the division keeps its fraction and Math.round gives
            // the nearest hour: 90 minutes gives 1.5, rounded to 2.
            stats.categoryHours[idx] = Math.round(stats.categoryMinutes[idx] / 60);
            allHours += stats.categoryHours[idx];
        }
        // Integer division on rounded hours means percentages can sum to less than 100: three
        // categories of 1 hour each get 33 apiece. With no whole hours, every percentage stays 0.
        if(allHours > 0) {
            for (int idx = 0; idx < stats.categoryPercent.length; ++idx) {
                stats.categoryPercent[idx] = stats.categoryHours[idx] * 100 / allHours;
            }
        }

        return stats;
    }
    public static void loadStatistics() {
        SharedPreferences preferences = getPreferences();
        // Each key holds one totals array as text decoded by UrlUtils; a missing key passes null
        // to the decoder.
        OrdinalMaps.dayTotals = UrlUtils.decodeIntArray(preferences.getString("day",null));
        OrdinalMaps.weekTotals = UrlUtils.decodeIntArray(preferences.getString("week",null));
        OrdinalMaps.monthTotals = UrlUtils.decodeIntArray(preferences.getString("month",null));
        OrdinalMaps.yearTotals = UrlUtils.decodeIntArray(preferences.getString("year",null));
    }

    public static void saveStatistics() {
        SharedPreferences.Editor edtior = getPreferences().edit();
        edtior.putString("day",UrlUtils.encodeIntArray(OrdinalMaps.dayTotals));
        edtior.putString("week",UrlUtils.encodeIntArray(OrdinalMaps.weekTotals));
        edtior.putString("month",UrlUtils.encodeIntArray(OrdinalMaps.monthTotals));
        edtior.putString("year",UrlUtils.encodeIntArray(OrdinalMaps.yearTotals));
        // commit writes synchronously and blocks until the values are stored.
        edtior.commit();
    }

    private static SharedPreferences getPreferences() {
        return PAApplication.getInstance().getSharedPreferences("Statistics", Context.MODE_PRIVATE);
    }
}
