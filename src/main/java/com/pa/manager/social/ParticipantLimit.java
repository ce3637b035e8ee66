/*
 * Participant-limit choices and their display labels, built once when the class loads: -1 means no
 * limit (不限制), -2 a custom value (自定义), and any other number is a head count, so 3 becomes "3人".
 */
package com.pa.manager.social;

public class ParticipantLimit {

    private static final int[] LIMIT_VALUES = {-1, 3, 5, 10, 20, 30, 50, 80, -2};
    public static final String[] LABELS = new String[LIMIT_VALUES.length];

    static {
        for (int i = 0; i < LIMIT_VALUES.length; i++) {
            LABELS[i] = limitLabel(LIMIT_VALUES[i]);
        }
    }

    /**
     * Indexes line up with LABELS; an index outside 0 to 8 throws ArrayIndexOutOfBoundsException.
     */
    public static int limitValueAt(int index) {
        return LIMIT_VALUES[index];
    }

    public static String limitLabel(int value) {
        StringBuilder sb = new StringBuilder();
        if (value == -2) {
            sb.append("自定义");
        } else if (value == -1) {
            sb.append("不限制");
        } else {
            sb.append(value).append("人");
        }
        return sb.toString();
    }
}
