package com.pa.manager.social;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.pa.manager.AppDriver;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** How a repeating item is expanded into its occurrences. */
@RunWith(RobolectricTestRunner.class)
public class RecurrenceTest {

    @Before
    public void setUp() {
        AppDriver.useStandIn();
        AppDriver.register("小明");
    }

    private static List<String> starts(Recurrence rule, String first, int count) {
        EventModel event = new EventModel();
        event.cycle = rule;
        List<String> starts = new ArrayList<String>();
        for (int i = 0; i < count; i++) {
            starts.add(TimeUtil.formatDateTime(rule.nextOccurrence(event, TimeUtil.parseDateTime(first), i)));
        }
        return starts;
    }

    @Test
    public void workdaysSkipTheWeekend() {
        // 2026-12-18 is a Friday.
        assertEquals(java.util.Arrays.asList("2026-12-18 09:00:00", "2026-12-21 09:00:00", "2026-12-22 09:00:00"),
                starts(Recurrence.WORKDAY, "2026-12-18 09:00:00", 3));
    }

    @Test
    public void monthlyOnThe31stFallsOnShorterMonthsLastDay() {
        assertEquals(java.util.Arrays.asList("2027-01-31 08:00:00", "2027-02-28 08:00:00", "2027-03-31 08:00:00", "2027-04-30 08:00:00"),
                starts(Recurrence.MONTHLY, "2027-01-31 08:00:00", 4));
    }

    @Test
    public void aCustomRuleTakesItsWeekdaysEveryOtherWeek() {
        Recurrence rule = Recurrence.parse("FREQ=WEEKLY;INTERVAL=2;BYDAY=MO,WE");
        // 2026-12-14 is a Monday.
        assertEquals(java.util.Arrays.asList("2026-12-14 18:00:00", "2026-12-16 18:00:00", "2026-12-28 18:00:00", "2026-12-30 18:00:00"),
                starts(rule, "2026-12-14 18:00:00", 4));
    }

    @Test
    public void aRuleThatMatchesNoDayGivesNoDateInReach() throws InterruptedException {
        Recurrence rule = Recurrence.parse("FREQ=MONTHLY;BYMONTHDAY=32");
        CalendarDate[] next = new CalendarDate[1];
        // On a thread of its own, so that a scan that never ends fails the test instead of hanging it.
        Thread scan = new Thread(() -> next[0] = rule.nextOccurrence(new EventModel(), TimeUtil.parseDateTime("2026-12-14 18:00:00"), 0));
        scan.setDaemon(true);
        scan.start();
        scan.join(30000);
        assertTrue(next[0] != null && next[0].isAfter(TimeUtil.parseDateTime("2100-01-01 00:00:00")));
    }

    @Test
    public void aLunarMonthlyRuleFallsOnTheSameLunarDay() {
        Recurrence rule = Recurrence.parse("FREQ=MONTHLY;LUNAR=T");
        // 2025-02-07 is the 10th of the 1st lunar month; the 10th of the next two falls on 03-09 and 04-07.
        assertEquals(java.util.Arrays.asList("2025-02-07 08:00:00", "2025-03-09 08:00:00", "2025-04-07 08:00:00"),
                starts(rule, "2025-02-07 08:00:00", 3));
        // The text stored for the rule keeps it lunar.
        assertEquals("FREQ=MONTHLY;LUNAR=T", rule.label);
    }
}
