/*
 * Converts between counts and display text, using -1, an empty string or an unlimited label for
 * values that are not positive.
 */
package com.pa.manager.social;

/**
 * 数字的文本处理
 */
public class NumberTextUtil
{
    /**
     * 解析正整数
     * @return 解析出的正整数，否则-1
     */
    public static int parsePositiveInt(CharSequence intStr) {
        // Whitespace is trimmed first: " 12 " gives 12, while "0", "-3", "abc" or a null argument
        // all end in -1.
        try {
            int n = Integer.parseInt(intStr.toString().trim());
            if (n <= 0) {
                return -1;
            } else {
                return n;
            }
        } catch (Exception e) {
            return -1;
        }
    }

    /**
     * 格式化人数限制，小于等于0时为不限制
     */
    public static String formatLimit(int num) {
        return num <= 0 ? "不限制" : String.format("%d人", num);
    }

    /**
     * 格式化数字小于等于0时,返回empty
     */
    public static String formatCountOrEmpty(int num) {
        return num <= 0 ? "" : String.valueOf(num);
    }
    
}
