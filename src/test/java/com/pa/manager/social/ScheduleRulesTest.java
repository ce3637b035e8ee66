/*
 * Pins the calendar rules the schedule pages rest on: converting gregorian dates to lunar ones and
 * back, Sunday-based week numbers, and how overlapping events are laid out.
 * EventLayout.layoutColumns runs first and sets each event's column and column count;
 * EventPositioner.layoutEvent then turns those and the times into pixels for one day, returning
 * false for a day the event does not touch. Times are minutes from midnight throughout.
 */
package com.pa.manager.social;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

/** The rules the schedule pages rest on: lunar dates, week numbers and side-by-side events. */
@RunWith(RobolectricTestRunner.class)
public class ScheduleRulesTest {

    static String lunar(int year, int month, int day) {
        // Formats only the lunar month and day in the app's names, so the lunar year is checked on
        // its own below.
        return LunarDate.fromCalendarDate(new CalendarDate(year, month, day)).format("%m月%d");
    }

    @Test
    public void lunarDatesFollowTheMonthsOfTheLunarYear() {
        assertEquals("正月初一", lunar(2026, 2, 17));
        // The twelfth lunar month ends on the thirtieth in some years and on the twenty-ninth in
        // others; both are covered, as is a leap month, whose name carries 闰.
        assertEquals("腊月三十", lunar(2024, 2, 9));
        // 2025 has no thirtieth of the twelfth month.
        assertEquals("腊月廿九", lunar(2025, 1, 28));
        assertEquals("闰二月初一", lunar(2023, 3, 22));
        assertEquals("正月初一", lunar(1900, 1, 31));
        assertEquals("2026", String.valueOf(LunarDate.fromCalendarDate(new CalendarDate(2026, 2, 17)).month.year));
        // Converting back must land on the same gregorian date.
        assertEquals(new CalendarDate(2026, 2, 17), LunarDate.fromCalendarDate(new CalendarDate(2026, 2, 17)).toCalendarDate());
    }

    static int week(int year, int month, int day) {
        return new CalendarDate(year, month, day).getWeekOfYear();
    }

    @Test
    public void weeksStartOnSundayAndTheFirstHoldsTheFirstOfJanuary() {
        assertEquals(1, week(2026, 1, 1));
        assertEquals(1, week(2026, 1, 3));
        assertEquals(2, week(2026, 1, 4));
        assertEquals(9, week(2024, 3, 1));
        assertEquals(52, week(2026, 12, 26));
        // The last days of December belong to the week of the next first of January.
        assertEquals(1, week(2026, 12, 31));
        CalendarDate newYear = new CalendarDate(2026, 1, 1);
        // The first week's Sunday lies in the previous year, so startOfWeek crosses a year
        // boundary; endOfWeek is the following Saturday.
        assertEquals(new CalendarDate(2025, 12, 28), newYear.startOfWeek());
        assertEquals(new CalendarDate(2026, 1, 3), newYear.endOfWeek());
        // %W pads the week number to two digits.
        assertEquals("2026年第01周", newYear.format("%y年第%W周"));
    }

    static EventLayout timed(int startMinute, int endMinute) {
        // For a day-bound event the minute fields and the time fields carry the same values; the
        // overnight event below sets endDay and endTime past 1440 on its own.
        EventLayout e = EventLayout.create();
        e.startMinute = startMinute;
        e.endMinute = endMinute;
        e.startTime = startMinute;
        e.endTime = endMinute;
        return e;
    }

    @Test
    public void overlappingEventsShareTheWidthOfTheirGroup() {
        EventLayout a = timed(540, 660), b = timed(600, 720), c = timed(690, 750);
        EventLayout shortOne = timed(800, 805), next = timed(810, 830), alone = timed(900, 960);
        ArrayList<EventLayout> day = new ArrayList<EventLayout>();
        for (EventLayout e : new EventLayout[] { a, b, c, shortOne, next, alone }) {
            day.add(e);
        }
        // 30 is the least length an event counts for when columns are assigned. Worked: shortOne
        // spans 800 to 805 but is treated as 800 to 830, so it clashes with next at 810 and the
        // pair forms a two-column group; alone at 900 meets neither and gets one column.
        EventLayout.layoutColumns(day, 30);
        // c starts after a ended and takes its column; the group is two columns wide.
        assertEquals(0, a.getColumn());
        assertEquals(1, b.getColumn());
        assertEquals(0, c.getColumn());
        assertEquals(2, c.getColumnCount());
        // A five-minute event still holds its column for the 30-minute minimum.
        assertEquals(1, next.getColumn());
        assertEquals(2, shortOne.getColumnCount());
        assertEquals(1, alone.getColumnCount());

        EventPositioner positioner = new EventPositioner();
        positioner.setPixelsPerHour(60);
        positioner.setMinHeight(18);
        positioner.setColumnGap(10);
        // At 60 pixels per hour a minute is one pixel, so b's 600 to 720 gives top 600 and bottom
        // 719, one pixel short of its end.
        assertTrue(positioner.layoutEvent(0, 0, 0, 300, b));
        assertEquals(145, b.left, 0.01);
        assertEquals(280, b.right, 0.01);
        assertEquals(600, b.top, 0.01);
        assertEquals(719, b.bottom, 0.01);
        assertTrue(positioner.layoutEvent(0, 0, 0, 300, shortOne));
        // Five minutes would be five pixels tall; the minimum height of 18 is used instead.
        assertEquals(shortOne.top + 18, shortOne.bottom, 0.01);

        // An event past midnight runs to the bottom of its first day and from the top of the next.
        EventLayout late = timed(1380, 60);
        late.endDay = 1;
        late.endTime = 1440 + 60;
        ArrayList<EventLayout> night = new ArrayList<EventLayout>();
        night.add(late);
        EventLayout.layoutColumns(night, 30);
        assertTrue(positioner.layoutEvent(0, 0, 0, 300, late));
        assertEquals(1380, late.top, 0.01);
        assertEquals(1439, late.bottom, 0.01);
        assertTrue(positioner.layoutEvent(1, 0, 0, 300, late));
        assertEquals(0, late.top, 0.01);
        assertEquals(59, late.bottom, 0.01);
        // Day 2 lies past the event's end, so layoutEvent returns false.
        assertFalse(positioner.layoutEvent(2, 0, 0, 300, late));
    }
}
