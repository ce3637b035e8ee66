/*
 * Parses and formats date-time strings as CalendarDate values and turns times of day into minute
 * counts. Every CalendarDate it builds starts from now(), which sets the configured time zone and
 * the session's first day of week before fields are set and normalized. Integer.MIN_VALUE marks
 * "no value": minutesBetween returns it for a null start, and addMinutes turns it into null, which
 * formatDateTime renders as an empty string. parseRange turns text with two times of day into an
 * IntervalList of minutes from midnight.
 */
package com.pa.manager.social;

import com.pa.manager.application.TimeConfig;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class TimeUtil {

  public static int minutesBetween(CalendarDate start, CalendarDate end) {
    return start != null ? start.minutesBetween(end) : Integer.MIN_VALUE;
  }

  private static final Pattern DATE_TIME_PATTERN = Pattern
      .compile("(\\d+)-(\\d+)-(\\d+)(\\s+(\\d+):(\\d+)(:(\\d+))?)?");

  private static final Pattern DATE_PATTERN = Pattern
      .compile("(\\d+)-(\\d+)-(\\d+)");

  private static final Pattern TIME_PATTERN = Pattern
      .compile("(\\d+):(\\d+)");

  public static int minutesBetweenStrings(String start, CalendarDate end) {
    return minutesBetween(parseDateTime(start), end);
  }

  public static CalendarDate now() {
    CalendarDate d = new CalendarDate();
    d.timeZoneId = TimeConfig.getTimeZone();
    d.firstDayOfWeek = UserSession.getInstance().firstDayOfWeek;
    return d;
  }

  public static CalendarDate addMinutes(int v, CalendarDate base) {
    if (v == Integer.MIN_VALUE) {
      return null;
    }

    CalendarDate d = base.copy();
    d.minute += v;
    d.normalize();
    return d;
  }

  public static CalendarDate parseDateTime(String s) {
    // The literal text "null" is treated like empty input.
    if ("null".equals(s) || StringUtils.isEmpty(s)) {
      return null;
    }

    Matcher m = DATE_TIME_PATTERN.matcher(s);
    // find is used, not matches, so the first date inside a longer string is taken.
    if (!m.find()) {
      return null;
    } else {
      String yearS = m.group(1);
      String monthS = m.group(2);
      String dayS = m.group(3);
      String hourS = m.group(5);
      String minuteS = m.group(6);

      int year = Integer.parseInt(yearS);
      int month = Integer.parseInt(monthS);
      int day = Integer.parseInt(dayS);
      // A date without a time gets hour and minute 0.
      int hour = StringUtils.isEmpty(hourS) ? 0 : Integer.parseInt(hourS);
      int minute = StringUtils.isEmpty(minuteS) ? 0 : Integer.parseInt(minuteS);

      CalendarDate d = now();
      d.setWithTime(year, month, day, hour, minute);
      d.normalize();
      return d;
    }
  }

  public static CalendarDate currentDateTime(boolean normalize) {
    CalendarDate r = now();
    r.setToNow();
    if (normalize) {
      r.normalize();
    }
    return r;
  }

  public static IntervalList parseRange(String s, int hoursOffset) {
    // Expects a dash between two H:MM times. hoursOffset moves only the end, by whole hours.
    String[] parts = s.split("-");

    int startMins = parseMinutes(parts[0]);
    int endMins = parseMinutes(parts[1]) + hoursOffset * 60;

    IntervalList r = new IntervalList();
    // Example: "22:00-06:00" with offset 0 gives start 1320 and end 360, so the list holds [0,360]
    // and [1320,1440].
    if (startMins < endMins) {
      r.addInterval(startMins, endMins);
    } else {
      // the range wraps past midnight
      r.addInterval(0, endMins);
      r.addInterval(startMins, 24 * 60);
    }

    return r;
  }

  public static String addMinutesToString(int v, String s) {
    CalendarDate base = parseDateTime(s);
    return formatDateTime(base != null ? addMinutes(v, base) : null);
  }

  public static String formatDateTime(CalendarDate d) {
    if (d == null) {
      return "";
    }
    // Normalizes the passed date in place before formatting. Seconds are always written as 00.
    d.normalize();
    return d.format("%y-%m-%d %h:%M:00");
  }

  public static String formatDate(Date td) {
    if (td == null) {
      return "";
    }

    return formatDateTime(TimeUtil.fromDate(td));
  }

  public static CalendarDate roundUpToFiveMinutes(CalendarDate d) {
    // A negative minute is carried into the hour. Example: minute -75 gives hour -1 and minute
    // -15, then hour -1 more and minute 45, still 75 minutes back in total.
    if (d.minute < 0) {
      if (d.minute <= -60) {
        int hourDiff = d.minute / 60;
        d.hour += hourDiff;
        d.minute = d.minute % 60;
      }
      d.hour--;
      d.minute += 60;
    }
    // Example: minute 42 gives dm 2 and becomes 45. Minute 45 stays as it is. Minute 58 becomes
    // 60, and normalize carries it into the hour. The passed date is changed and returned.
    int dm = d.minute % 5;
    if (dm > 0) {
      d.minute = 5 - dm + d.minute;
    }
    return d.normalize();
  }

  public static CalendarDate fromDate(Date td) {
    CalendarDate result = null;
    if (td != null) {
      result = now().setFromDate(td);
    }
    return result;
  }

  public static CalendarDate parseDate(String s) {
    CalendarDate d = null;

    // Null, empty or "null" input, or text with no date, gives null.
    if ("null".equals(s) || StringUtils.isEmpty(s)) {
    } else {
      Matcher m = DATE_PATTERN.matcher(s);
      if (m.find()) {
        int year = Integer.parseInt(m.group(1));
        int month = Integer.parseInt(m.group(2));
        int day = Integer.parseInt(m.group(3));

        d = now();
        d.set(year, month, day);
        d.normalize();
      }
    }
    return d;
  }

  public static String formatAddedMinutes(int v, CalendarDate base) {
    return formatDateTime(TimeUtil.addMinutes(v, base));
  }

  public static boolean sameDateTime(CalendarDate d1, CalendarDate d2) {
    // Compares only year, month and day. Hour and minute are ignored.
    boolean b = d1.year == d2.year && d1.month == d2.month
        && d1.day == d2.day;
    return b;
  }

  public static int parseMinutes(String s) {
    // Reads the first H:MM in the text. Example: "9:30" gives 9*60+30 = 570.
    Matcher m = TIME_PATTERN.matcher(s);
    m.find();

    int part1 = Integer.parseInt(m.group(1));
    int part2 = Integer.parseInt(m.group(2));

    return part1 * 60 + part2;
  }

  public static boolean sameDay(CalendarDate d1, CalendarDate d2) {
    return sameDateTime(d1.startOfWeek(), d2.startOfWeek());
  }

  public static IntervalList parseFullDayRange(String s) {
    return parseRange(s, 0);
  }

}
