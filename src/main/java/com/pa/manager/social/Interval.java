/*
 * A start/end pair of ints, ordered by start, from which another range can be cut out.
 */
package com.pa.manager.social;

import java.util.ArrayList;

public class Interval implements Comparable {

  public int start;
  public int end;

  public Interval(int start, int end) {
    this.start = start;
    this.end = end;
  }

  public int compareByStart(Interval that) {
    return this.start - that.start;
  }

  public Interval copy() {
    return new Interval(start, end);
  }

  public ArrayList split(int left, int right) {
    ArrayList r = new ArrayList();

    // Ranges that only touch count as not overlapping and keep this same object in the result.
    // Example: [60,180] split by (90,120) gives [60,90] and [120,180]; split by (0,200) gives an
    // empty list.
    if (this.start >= right || this.end <= left) {
      r.add(this);
    } else {
      if (this.start < left) {
        r.add(new Interval(this.start, left));
      }
      if (this.end > right) {
        r.add(new Interval(right, this.end));
      }
    }

    return r;
  }

  public Object clone() {
    return copy();
  }

  public int compareTo(Object obj) {
    return compareByStart((Interval) obj);
  }

  public String toString() {
    return "[" + start + "," + end + "]";
  }

}
