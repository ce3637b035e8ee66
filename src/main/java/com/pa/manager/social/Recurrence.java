/*
 * Six preset rules are built through RecurrenceBuilder, each labelled by its short raw text such
 * as "day". The presets are recognized throughout by identity. parse returns a preset for a
 * matching label, or builds a custom rule from FREQ, INTERVAL, BYDAY, BYMONTH, BYMONTHDAY and
 * LUNAR pairs. matches decides whether a candidate date fits the rule relative to an anchor. For
 * presets, nextOccurrence shifts arithmetically; for custom rules, it scans day by day through
 * matches. Workday tests read the shared UserSession, and lunar rules convert dates through
 * LunarDate.
 */
package com.pa.manager.social;

import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Calendar event recurrence rule (RRULE-like subset) parser and matcher.
 */
public class Recurrence {

    /**
     * Position is the branch key in matches: 0 daily, 1 weekly, 2 monthly, 3 yearly, and -1 for a
     * missing or unknown frequency.
     */
    private static List FREQUENCIES = Arrays.asList("DAILY", "WEEKLY", "MONTHLY", "YEARLY");

    /**
     * Presets set a raw rule, so build keeps that short text as the label instead of composing
     * FREQ text. ONCE has a null freq.
     */
    public static final Recurrence ONCE = newBuilder().setRawRule("once").build();
    public static final Recurrence DAILY = newBuilder().setRawRule("day").setFreq("DAILY").build();
    public static final Recurrence WORKDAY = newBuilder().setRawRule("workday").setFreq("WEEKLY").setByDay("MO,TU,WE,TH,FR").build();
    public static final Recurrence WEEKLY = newBuilder().setRawRule("week").setFreq("WEEKLY").build();
    public static final Recurrence MONTHLY = newBuilder().setRawRule("month").setFreq("MONTHLY").build();
    public static final Recurrence YEARLY = newBuilder().setRawRule("year").setFreq("YEARLY").build();

    public static final List ALL_RULES = Arrays.asList(ONCE, DAILY, WORKDAY, WEEKLY, MONTHLY, YEARLY);

    /**
     * Position matches CalendarDate.weekday with 0 as Sunday, which both the BYDAY lookup in
     * matches and nthMatchingDay rely on.
     */
    public static final List WEEK_DAY_CODES = Collections.unmodifiableList(
            Arrays.asList("SU", "MO", "TU", "WE", "TH", "FR", "SA"));

    /**
     * Raw rule text, either a preset keyword or composed text such as "FREQ=WEEKLY;BYDAY=MO";
     * parse compares input against it first.
     */
    public final String label;
    public final String freq;
    public final int interval;
    public final String byDay;
    public final String byMonth;
    public final String byMonthDay;
    public final boolean lunar;

    Recurrence(String label, String freq, int interval, String byDay, String byMonth, String byMonthDay, boolean lunar) {
        this.label = label;
        this.freq = freq;
        this.interval = interval;
        this.byDay = byDay;
        this.byMonth = byMonth;
        this.byMonthDay = byMonthDay;
        this.lunar = lunar;
    }

    /**
     * For "DAY", a positive n is returned as is and a non-positive n counts from the month end:
     * with 30 days, -1 gives 30 and -2 gives 29. For other types, the scan runs forward for
     * positive n or backward for negative n over WORKDAY (Mon–Fri), WEEKEND or a weekday code.
     * Example: "2MO" in a month whose 1st is a Wednesday counts Mondays 6 and 13 and returns 13.
     * No match, or n of 0, gives -1.
     */
    private static int nthMatchingDay(CalendarDate date, int daysInMonth, String dayType) {
        if ("DAY".equals(dayType)) {
            if (daysInMonth <= 0) {
                daysInMonth = CalendarDate.getDaysInMonth(date.year, date.month) - (-daysInMonth - 1);
            }
            return daysInMonth;
        }
        int totalDays = CalendarDate.getDaysInMonth(date.year, date.month);
        int startDay;
        int endDay;
        int step;
        int count;
        if (daysInMonth < 0) {
            daysInMonth = -daysInMonth;
            startDay = totalDays;
            endDay = 1;
            step = -1;
        } else {
            startDay = 1;
            endDay = totalDays;
            step = 1;
        }
        count = daysInMonth;
        for (int day = startDay; day != endDay + step; day += step) {
            int weekday = new CalendarDate(date.year, date.month, day).weekday;
            boolean matches = ("WORKDAY".equals(dayType) && weekday >= 1 && weekday <= 5)
                    || ("WEEKEND".equals(dayType) && (weekday == 0 || weekday == 6))
                    || weekday == WEEK_DAY_CODES.indexOf(dayType);
            if (matches) {
                count--;
                if (count == 0) {
                    return day;
                }
            }
        }
        return -1;
    }

    /**
     * Moves base by steps units of this preset; callers only reach it for the ALL_RULES entries.
     */
    private CalendarDate shiftDate(CalendarDate base, int steps) {
        CalendarDate result;
        if (lunar && (this == MONTHLY || this == YEARLY)) {
            LunarDate lunarDate = LunarDate.fromCalendarDate(base);
            result = (this == MONTHLY ? lunarDate.shiftMonth(steps) : lunarDate.shiftYear(steps)).toCalendarDate();
        } else {
            result = base.copy();
            if (this == DAILY) {
                result.day += steps;
            } else if (this == WORKDAY) {
                // The start is first pushed forward onto a workday, then steps more workdays are
                // counted, each by the session's calendar.
                UserSession session = UserSession.getInstance();
                while (!session.isWorkday(result)) {
                    result.day++;
                    result.normalize();
                }
                while (steps > 0) {
                    result.day++;
                    result.normalize();
                    if (session.isWorkday(result)) {
                        steps--;
                    }
                }
            } else if (this == WEEKLY) {
                result.day += steps * 7;
            } else if (this == MONTHLY) {
                result.month += steps;
            } else if (this == YEARLY) {
                result.year += steps;
            }
            result.normalize();
            // A changed day means the target month lacked the base day, for example Jan 31 plus
            // one month overflowing into March. The day is then reset to 0 and normalized again
            // instead of keeping the overflowed date.
            if ((this == MONTHLY || this == YEARLY) && base.day != result.day) {
                result.day = 0;
                result.normalize();
            }
        }
        return result;
    }

    /**
     * Example: "FREQ=MONTHLY;BYDAY=-1FR;INTERVAL=2" builds a rule for the last Friday of every
     * other month, relabelled "FREQ=MONTHLY;INTERVAL=2;BYDAY=-1FR" in the builder's fixed key
     * order. Null text throws.
     */
    public static Recurrence parse(String text) {
        Iterator it = ALL_RULES.iterator();
        while (it.hasNext()) {
            Recurrence preset = (Recurrence) it.next();
            if (text.equals(preset.label)) {
                return preset;
            }
        }

        Map params = com.google.common.collect.Maps.newHashMap();
        String[] entries = text.split(";");
        // Entries without exactly one key and value are dropped, and a repeated key keeps its last
        // value.
        for (String entry : entries) {
            String[] pair = StringUtils.split2(entry, "=");
            if (pair.length == 2) {
                params.put(pair[0], pair[1]);
            }
        }

        String freq = (String) params.get("FREQ");
        String intervalText = (String) params.get("INTERVAL");
        String byDay = (String) params.get("BYDAY");
        String byMonth = (String) params.get("BYMONTH");
        String byMonthDay = (String) params.get("BYMONTHDAY");
        // LUNAR is read here and carried into the built rule.
        boolean lunar = "T".equals(params.get("LUNAR"));

        // A missing FREQ or one outside the four known values turns the whole text into the
        // non-repeating preset.
        if (!FREQUENCIES.contains(freq)) {
            return ONCE;
        }

        RecurrenceBuilder builder = newBuilder();
        builder.setFreq(freq);
        try {
            // A missing or non-numeric INTERVAL leaves the builder's default of 1.
            builder.setInterval(Integer.parseInt(intervalText));
        } catch (Exception ignored) {
        }
        if (StringUtils.isNotEmpty(byDay)) {
            builder.setByDay(byDay);
        }
        if (StringUtils.isNotEmpty(byMonth)) {
            builder.setByMonth(byMonth);
        }
        if (StringUtils.isNotEmpty(byMonthDay)) {
            builder.setByMonthDay(byMonthDay);
        }
        builder.setLunar(lunar);
        return builder.build();
    }

    public static RecurrenceBuilder newBuilder() {
        return new RecurrenceBuilder();
    }

    /**
     * Splits at the last digit: "-1FR" gives n = -1 and code "FR", and "15DAY" gives the 15th. An
     * entry without digits, such as a bare "MO", never matches.
     */
    private boolean matchesOrdinal(CalendarDate date, String ordinal) {
        for (int i = ordinal.length() - 1; i >= 0; i--) {
            if (Character.isDigit(ordinal.charAt(i))) {
                int nth = Integer.parseInt(ordinal.substring(0, i + 1));
                String day = ordinal.substring(i + 1);
                int matchedDay = nthMatchingDay(date, nth, day);
                return matchedDay == date.day;
            }
        }
        return false;
    }

    /**
     * Inverse of toString for the presets; any other name, 自定义 included, falls back to YEARLY, and
     * null throws.
     */
    public static Recurrence fromDisplayName(String displayName) {
        if (displayName.equals("不重复")) return ONCE;
        if (displayName.equals("每天")) return DAILY;
        if (displayName.equals("每周工作日")) return WORKDAY;
        if (displayName.equals("每周")) return WEEKLY;
        if (displayName.equals("每月")) return MONTHLY;
        if (displayName.equals("每年")) return YEARLY;
        return YEARLY;
    }

    /**
     * Custom rules scan forward day by day from afterDate, returning the (offset+1)-th matching
     * date. The calendar repeats every 400 years, so a rule that matches nothing in that span
     * never matches: the scan stops there and returns a date 400 years on.
     */
    public CalendarDate nextOccurrence(EventModel model, CalendarDate afterDate, int offset) {
        // Membership uses identity, so only the six presets take the arithmetic shift.
        if (!ALL_RULES.contains(this)) {
            CalendarDate candidate = afterDate.copy();
            // The decrement runs only on matching days, so offset 0 returns the first match and 1
            // the second. afterDate itself is checked and also serves as the anchor, so intervals
            // count from it.
            while ((!matches(afterDate, null, candidate) || --offset != -1) && candidate.year - afterDate.year < 400) {
                candidate.day++;
                candidate.normalize();
            }
            return candidate;
        }
        // Presets shift by offset units without checking that the result satisfies matches.
        return shiftDate(afterDate, offset);
    }

    /**
     * The candidate must lie between anchor and until, inclusive of both ends as far as isBefore
     * and isAfter allow; ONCE never matches.
     */
    public boolean matches(CalendarDate anchor, CalendarDate until, CalendarDate candidate) {
        if (this == ONCE) return false;
        if (candidate.isBefore(anchor)) return false;
        if (until != null && candidate.isAfter(until)) return false;

        int freqIndex = FREQUENCIES.indexOf(freq);
        if (freqIndex != 0) {
            if (freqIndex == 1) {
                // Whole weeks since the anchor modulo interval: with interval 2, a candidate 14
                // days away passes and one 7 days away fails.
                if (interval > 1 && candidate.daysBetween(anchor) / 7 % interval != 0) {
                    return false;
                }
                // Without BYDAY, only the anchor's weekday matches.
                if (StringUtils.isEmpty(byDay)) {
                    return candidate.weekday == anchor.weekday;
                }
                // The WORKDAY preset defers to the session's workday calendar and ignores its own
                // BYDAY text.
                if (this == WORKDAY) {
                    return UserSession.getInstance().isWorkday(candidate);
                }
                String code = (String) WEEK_DAY_CODES.get(candidate.weekday);
                return Arrays.asList(byDay.split(",")).contains(code);
            }
            if (freqIndex == 2) {
                // Lunar monthly rules compare lunar month distance and lunar day numbers instead
                // of Gregorian ones.
                if (lunar) {
                    LunarDate anchorLunar = LunarDate.fromCalendarDate(anchor);
                    LunarDate candidateLunar = LunarDate.fromCalendarDate(candidate);
                    if (interval > 1 && candidateLunar.month.compareMonth(anchorLunar.month) % interval != 0) {
                        return false;
                    }
                    if (StringUtils.isNotEmpty(byMonthDay)) {
                        return Arrays.asList(byMonthDay.split(",")).contains(String.valueOf(candidateLunar.day));
                    }
                    // An anchor on lunar day 30 also matches day 29 of a 29-day lunar month.
                    if (anchorLunar.day == candidateLunar.day
                            || (anchorLunar.day == 30 && candidateLunar.day == 29 && candidateLunar.month.dayCount == 29)) {
                        return true;
                    }
                    return false;
                }
                // BYMONTHDAY takes precedence over BYDAY, and either one replaces the anchor-day
                // test.
                if (interval > 1 && candidate.monthDiff(anchor) % interval != 0) {
                    return false;
                }
                if (StringUtils.isNotEmpty(byMonthDay)) {
                    return Arrays.asList(byMonthDay.split(",")).contains(String.valueOf(candidate.day));
                }
                if (StringUtils.isNotEmpty(byDay)) {
                    String[] days = byDay.split(",");
                    for (String day : days) {
                        if (matchesOrdinal(candidate, day)) {
                            return true;
                        }
                    }
                    return false;
                }
                // A month too short for the anchor day matches on its last day: an anchor on the
                // 31st matches the 30th of April and the 28th or 29th of February.
                if (candidate.day == anchor.day) {
                    return true;
                }
                int lastDay = CalendarDate.getDaysInMonth(candidate.year, candidate.month);
                return candidate.day == lastDay && anchor.day > lastDay;
            }
            // Any frequency other than yearly reaching this point, such as a missing one, matches
            // nothing.
            if (freqIndex != 3) {
                return false;
            }
            // Lunar yearly rules take the year distance from the lunar month's year. Without
            // BYMONTH, the lunar month and day must both equal the anchor's; with it, the lunar
            // month must be listed and the day must equal the anchor's or appear in BYMONTHDAY.
            if (lunar) {
                LunarDate anchorLunar = LunarDate.fromCalendarDate(anchor);
                LunarDate candidateLunar = LunarDate.fromCalendarDate(candidate);
                if (interval > 1 && (candidateLunar.month.year - anchorLunar.month.year) % interval != 0) {
                    return false;
                }
                if (StringUtils.isEmpty(byMonth)) {
                    return anchorLunar.day == candidateLunar.day
                            && anchorLunar.month.month == candidateLunar.month.month;
                }
                if (Arrays.asList(byMonth.split(",")).contains(String.valueOf(candidateLunar.month.month))) {
                    if (StringUtils.isEmpty(byMonthDay)) {
                        return anchorLunar.day == candidateLunar.day;
                    }
                    return Arrays.asList(byMonthDay.split(",")).contains(String.valueOf(candidateLunar.day));
                }
                return false;
            }
            if (interval > 1 && (candidate.year - anchor.year) % interval != 0) {
                return false;
            }
            // Without BYMONTH, the candidate must share the anchor's month, and an anchor of Feb
            // 29 matches Feb 28 in other years.
            if (StringUtils.isEmpty(byMonth)) {
                if (candidate.month != anchor.month) return false;
                if (candidate.day == anchor.day) return true;
                int lastDay = CalendarDate.getDaysInMonth(candidate.year, candidate.month);
                return candidate.day == lastDay && anchor.day > lastDay;
            }
            // With BYMONTH, a listed month then applies the same precedence as the monthly case:
            // BYMONTHDAY, then BYDAY ordinals, then the anchor day with end-of-month clamping.
            if (Arrays.asList(byMonth.split(",")).contains(String.valueOf(candidate.month))) {
                if (StringUtils.isNotEmpty(byMonthDay)) {
                    return Arrays.asList(byMonthDay.split(",")).contains(String.valueOf(candidate.day));
                }
                if (StringUtils.isNotEmpty(byDay)) {
                    String[] days = byDay.split(",");
                    for (String day : days) {
                        if (matchesOrdinal(candidate, day)) {
                            return true;
                        }
                    }
                    return false;
                }
                if (candidate.day == anchor.day) {
                    return true;
                }
                int lastDay = CalendarDate.getDaysInMonth(candidate.year, candidate.month);
                return candidate.day == lastDay && anchor.day > lastDay;
            }
            return false;
        } else {
            // Daily rules pass on every day whose distance from the anchor divides by interval,
            // for example every third day with interval 3.
            if (interval > 1) {
                return candidate.daysBetween(anchor) % interval == 0;
            }
            return true;
        }
    }


    /**
     * 把循环规则转换成字符串
     */
    @Override
    public String toString() {
        // Only the preset objects get their own names, so a custom rule prints 自定义 even when its
        // fields equal a preset's.
        if (this == ONCE) {
            return "不重复";
        } else if (this == DAILY) {
            return "每天";
        } else if (this == WORKDAY) {
            return "每周工作日";
        } else if (this == WEEKLY) {
            return "每周";
        } else if (this == MONTHLY) {
            return "每月";
        } else if (this == YEARLY) {
            return "每年";
        } else {
            return "自定义";
        }
    }


}
