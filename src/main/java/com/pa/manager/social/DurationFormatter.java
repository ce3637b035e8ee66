/*
 * Formats minute counts as Chinese text in days, hours and minutes, and precomputes labels for a
 * fixed list of duration choices. labels[i] always describes getMinutes(i), so one picker index
 * gives both the text and the value.
 */
package com.pa.manager.social;

public class DurationFormatter {
    private static final int[] minuteOptions = new int[] {
            10,         // 10 minutes
            30,         // 30 minutes
            60,         // 1 hour
            60 * 2,     // 2 hour
            60 * 4,     // 4 hour
            60 * 24,    // 1 day
            60 * 24*2,  // 2 days
            60 * 24*7,  // 1 week
    };
    /**
     * Filled by the static block when the class is initialized, one label per option.
     */
    public static final String[] labels = new String[minuteOptions.length];
    
    static {
        for(int i=0;i<minuteOptions.length;i++){
            labels[i] = formatDuration(minuteOptions[i]);
        }
    }
    
    /**
     * The index must be between 0 and 7; any other value throws ArrayIndexOutOfBoundsException.
     */
    public static int getMinutes(int index) {
        return minuteOptions[index];
    }
    
    /**
     * For 1500 minutes: days is 1, hours is 1 and mins is 0, which gives "1天1小时". For 0 minutes
     * the result is an empty string.
     */
    public static String formatDuration(int minutes) {
        StringBuilder sb = new StringBuilder();
        int days = minutes / (24 * 60);
        int hours = (minutes % (24 * 60)) / 60;
        int mins = (minutes % 60);
        if(days > 0) {
            sb.append(days).append("天");
        }
        // Hours are shown as zero when there are days and leftover minutes; for example, 1441
        // gives "1天0小时1分钟".
        if(hours > 0 || (days > 0 && mins > 0)) {
            sb.append(hours).append("小时");
        }
        if(mins > 0) {
            sb.append(mins).append("分钟");
        }
        return sb.toString();
    }
}
