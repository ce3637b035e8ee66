/*
 * Computes biorhythm values and phase labels from a count of days since birth, using each
 * constant's period in a sine curve.
 */
package com.pa.manager.social;

/**
 * The three biorhythm cycles: emotion (情绪, 28 days), physical (体力, 23 days) and intellect
 * (智力, 33 days). A value is 50 + 50 * sin(2π * days / period) on a 0..100 scale, where days
 * counts from the birthday.
 */
public enum BiorhythmType {
    QINGXU(28),
    TILI(23),
    ZHILI(33);

    public final int period;

    BiorhythmType(int period) {
        this.period = period;
    }

    /**
     * Days from birth to day; both dates are normalized copies, so the arguments are left as they
     * are.
     */
    public static int compareDays(CalendarDate birth, CalendarDate day) {
        CalendarDate from = birth.copy();
        from.normalize();
        CalendarDate to = day.copy();
        to.normalize();
        return to.daysBetween(from);
    }

    /**
     * The cycle's value, 0..100, the given number of days after birth (fractions allowed).
     */
    public double getValue(double days) {
        return 50.0 + 50.0 * Math.sin(2.0 * Math.PI * days / period);
    }

    public int getCurveValue(int days) {
        // Rounds to the nearest whole point. E.g. day 7 of the 28-day cycle gives sin(π/2) = 1, so
        // 100.
        return (int) Math.round(getValue(days));
    }

    /**
     * 临界期 within a day of a crossing of the middle line, otherwise 高潮期 above it and 低潮期
     * below it.
     */
    public String getDayLabel(int days) {
        double s = Math.sin(2.0 * Math.PI * days / period);
        // The threshold is the sine one day away from a zero crossing, so any day whose |sin| is
        // below it lies within a day of the middle line. E.g. for period 28 the threshold is
        // sin(2π/28) ≈ 0.223, and day 14 (s ≈ 0) gets 临界期.
        if (Math.abs(s) < Math.sin(2.0 * Math.PI / period)) {
            return "临界期";
        }
        return s > 0 ? "高潮期" : "低潮期";
    }
}
