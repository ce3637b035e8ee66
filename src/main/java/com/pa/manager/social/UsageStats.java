/*
 * Result holder for buildStatistics. Its category arrays are sized once from EventCategory's
 * category count and indexed by category position.
 */
package com.pa.manager.social;

public class UsageStats {
    public String label;
    public int hours;
    public int percent;
    public int rank;
    int totalMinutes;
    float[] categoryMinutes = new float[EventCategory.getCategories().length];
    public int[] categoryHours = new int[categoryMinutes.length];
    public int[] categoryPercent = new int[categoryMinutes.length];
}
