/*
 * Reminder offsets in minutes before an event, with their Chinese labels computed once when the
 * class loads. -1 means no reminder and 0 means at the start time. offsetLabel breaks larger
 * values into days, hours and minutes, showing a whole number of weeks as weeks.
 */
package com.pa.manager.social;

public class ReminderOffset {

    private static final int[] OFFSET_MINUTES = {-1, 0, 5, 15, 30, 60, 1440, 4320, 10080};
    public static final String[] LABELS = new String[OFFSET_MINUTES.length];

    static {
        for (int i = 0; i < OFFSET_MINUTES.length; i++) {
            LABELS[i] = offsetLabel(OFFSET_MINUTES[i]);
        }
    }

    public static int offsetValueAt(int index) {
        return OFFSET_MINUTES[index];
    }

    /**
     * Examples: 60 gives 1小时前, 4320 gives 3天前, and 10080, which is 7 days, gives 1周前. Negative
     * values other than -1 and -2 produce an empty string because every part stays at or below
     * zero.
     */
    public static String offsetLabel(int minutes) {
        String label;
        if (minutes == -2) {
            label = "自定义";
        } else if (minutes == -1) {
            label = "无";
        } else if (minutes == 0) {
            label = "正点提醒";
        } else {
            StringBuilder sb = new StringBuilder();
            int remainder = minutes;
            int days = remainder / 1440;
            remainder %= 1440;
            int hours = remainder / 60;
            int mins = remainder % 60;
            if (days > 0) {
                if (days % 7 == 0) {
                    sb.append(days / 7).append("周前");
                } else {
                    sb.append(days).append("天前");
                }
            }
            // A zero hour part is still printed between days and minutes: 1445 gives 1天前0小时前5分钟前.
            if (hours > 0 || (days > 0 && mins > 0)) {
                sb.append(hours).append("小时前");
            }
            if (mins > 0) {
                sb.append(mins).append("分钟前");
            }
            label = sb.toString();
        }
        return label;
    }
}
