/*
 * Minute conversions, picker option lists for days, hours and minutes, and static screen metric
 * fields that start at zero. Each option pairs a label made of the number and a unit suffix with
 * the number as a string value.
 */
package com.pa.manager.social;

import java.util.ArrayList;

public class TimeUnits {

  public static float density = 0;
  public static int screenWidth = 0;
  public static int screenHeight = 0;

  public static int daysToMinutes(int days) {
    // Zero or negative input gives 0.
    return days > 0 ? days * 24 * 60 : 0;
  }

  public static ArrayList dayOptions() {
    ArrayList r = new ArrayList();
    // Offers 0 to 30 days, 31 options.
    for (int i = 0; i < 31; i++) {
      ChoiceItem item = new ChoiceItem(i + "天", String.valueOf(i));
      r.add(item);
    }
    return r;
  }

  public static int hoursToMinutes(int hours) {
    return hours > 0 ? hours * 60 : 0;
  }

  public static ArrayList hourOptions() {
    ArrayList r = new ArrayList();
    for (int i = 0; i < 24; i++) {
      ChoiceItem item = new ChoiceItem(i + "小时", String.valueOf(i));
      r.add(item);
    }
    return r;
  }

  public static ArrayList minuteOptions() {
    ArrayList r = new ArrayList();
    for (int i = 0; i < 56; i++) {
      // Only multiples of 5 from 0 to 55 are kept, giving 12 options.
      if (i % 5 == 0) {
        ChoiceItem item = new ChoiceItem(i + "分钟", String.valueOf(i));
        r.add(item);
      }
    }
    return r;
  }

  public static int[] splitMinutes(int minutes) {
    // Example: 1505 gives d=1, h=1, m=5, so {1,1,5}; -90 gives d=0, h=-1, m=-30, so {0,1,30}.
    int d = minutes / (24 * 60);
    int h = (minutes % (24 * 60)) / 60;
    int m = minutes % 60;

    int[] r = new int[3];
    if (d > 0) {
      r[0] = d;
    } else if (d < 0) {
      r[0] = Math.abs(d);
    }

    // each part is stored without its sign
    if (h > 0 || (d > 0 && m > 0)) {
      r[1] = h;
    } else if (h < 0 || (d < 0 && m < 0)) {
      r[1] = Math.abs(h);
    }

    if (m > 0) {
      r[2] = m;
    } else if (m < 0) {
      r[2] = Math.abs(m);
    }
    return r;
  }

}
