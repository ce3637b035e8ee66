/*
 * Keeps a list of intervals in minutes and supports union, subtraction, totals and search for a
 * free slot. addInterval merges on insert, so the list stays disjoint and sorted by start.
 * subtractInterval cuts ranges out through Interval.split, whose pieces come back in order. copy
 * gives independent Interval objects, while shiftAll changes the intervals in place.
 */
package com.pa.manager.social;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;

public class IntervalList {

  private ArrayList intervals = new ArrayList();

  public int totalMinutes() {
    int r = 0;
    for (Interval t : (ArrayList<Interval>) intervals) {
      r = r + (t.end - t.start);
    }
    return r;
  }

  /**
   * Returns the first start, in list order, where the minutes fit inside an interval clipped to
   * dayStart and deadline, or Integer.MIN_VALUE when none fits. Example: interval [480,720],
   * dayStart 540, deadline 600, minutes 30 gives earliest 540, and 570 <= 600, so 540.
   */
  public int findFreeStart(int dayStart, int deadline, int minutes) {
    for (Interval t : (ArrayList<Interval>) intervals) {
      int earliest = Math.max(dayStart, t.start);
      if (earliest + minutes <= Math.min(t.end, deadline)) {
        return earliest;
      }
    }
    return Integer.MIN_VALUE;
  }

  public void shiftAll(int minute) {
    for (Interval i : (ArrayList<Interval>) intervals) {
      i.start += minute;
      i.end += minute;
    }
  }

  // merges every overlapping interval into the new one
  public void addInterval(int start, int end) {
    Interval artificialInterval = new Interval(start, end);

    Iterator it = intervals.iterator();
    while (it.hasNext()) {
      Interval t = (Interval) it.next();
      // Touching intervals also merge, so adding [0,60] and then [60,90] leaves one [0,90].
      if (t.start <= artificialInterval.end
          && t.end >= artificialInterval.start) {
        it.remove();
        artificialInterval.start = Math.min(artificialInterval.start,
            t.start);
        artificialInterval.end = Math
            .max(artificialInterval.end, t.end);
      }
    }
    intervals.add(artificialInterval);

    Collections.sort(intervals);
  }

  public void addAll(IntervalList user) {
    for (Interval t : (ArrayList<Interval>) user.intervals) {
      addInterval(t.start, t.end);
    }
  }

  public IntervalList copy() {
    IntervalList r = new IntervalList();
    for (Interval t : (ArrayList<Interval>) intervals) {
      r.intervals.add(t.copy());
    }
    return r;
  }

  public void subtractAll(IntervalList user) {
    for (Interval t : (ArrayList<Interval>) user.intervals) {
      subtractInterval(t.start, t.end);
    }
  }

  public void subtractInterval(int left, int right) {
    // An empty or reversed range removes nothing.
    if (right <= left) {
      return;
    }

    ArrayList newIntervals = new ArrayList();
    for (Iterator it = intervals.iterator(); it.hasNext();) {
      Interval t = (Interval) it.next();
      ArrayList splitResult = t.split(left, right);
      newIntervals.addAll(splitResult);
    }
    this.intervals = newIntervals;
  }

  public Object clone() {
    return copy();
  }

  public String toString() {
    return com.google.common.base.Joiner.on(',').join(intervals);
  }

}
