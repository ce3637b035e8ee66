/*
 * String helpers for comparing version strings, joining, splitting into string or int arrays,
 * emptiness checks and a rough byte count. The split and parse helpers return the shared
 * EMPTY_STRINGS and EMPTY_INTS constants for null or empty input instead of allocating new arrays.
 */
package com.pa.manager.social;

import java.util.Iterator;
import java.util.List;

public class StringUtils {
    public static int compareVersions(String lhs, String rhs) {
        // Strips every character other than digits and dots, so "v1.2-beta" is compared as "1.2".
        lhs = lhs.replaceAll("[^0-9\\.]+", "");
        rhs = rhs.replaceAll("[^0-9\\.]+", "");
        String[] leftParts = lhs.split("\\.");
        String[] rightParts = rhs.split("\\.");
        // Compares numerically, part by part, over the shorter length: "1.10" against "1.9"
        // returns 10 - 9 = 1.
        int parts = Math.min(leftParts.length, rightParts.length);
        for(int i = 0; i < parts; ++i) {
            int left = Integer.parseInt(leftParts[i]);
            int right = Integer.parseInt(rightParts[i]);
            if(left != right) {
                return left - right;
            }
        }

        // If every shared part is equal, the version with more parts is larger: "1.2.0" against
        // "1.2" gives 1. Empty parts, as in "" or "1..2", make parseInt throw
        // NumberFormatException.
        return leftParts.length - rightParts.length;
    }

    public static String joinIterable(CharSequence delimiter, Iterable<?> iterable) {
        if (iterable == null) {
            return "";
        }
        StringBuilder builder = new StringBuilder();
        Iterator iter = iterable.iterator();
        // A delimiter goes before every element except the first, so an empty iterable gives ""
        // and a null element appears as "null".
        boolean first = true;
        while (iter.hasNext()) {
            if (first) {
                first = false;
            } else {
                builder.append(delimiter);
            }
            builder.append(iter.next());
        }

        return builder.toString();
    }

    public static String joinArray(CharSequence delimiter, Object[] array) {
        if (array == null || array.length == 0) {
            return "";
        }

        // A single element skips the builder; a null element still gives "null" through
        // String.valueOf.
        if (array.length == 1) {
            return String.valueOf(array[0]);
        } else {
            StringBuilder builder = new StringBuilder();
            boolean first = true;
            for (Object obj : array) {
                if (first) {
                    first = false;
                } else {
                    builder.append(delimiter);
                }
                builder.append(obj);
            }
            return builder.toString();
        }
    }


    public static String joinWithComma(Object[] array) {
        return joinArray(",", array);
    }


    /**
     * Returns a raw mutable list with one decimal string per argument, in argument order.
     */
    public static List longsToStringList(long... longs) {
        List list = com.google.common.collect.Lists.newArrayList();
        for (long lv: longs) {
            list.add(String.valueOf(lv));
        }

        return list;
    }

    public static boolean isNotEmpty(String str){
        return str != null && !str.equals("");
    }

    private static final String[] EMPTY_STRINGS = new String[0];
    public static int[] toIntArray(String[] strs)
    {
        if(strs == null)
        {
            // Null and empty input return the shared zero-length array. Any entry that is not a
            // decimal int throws NumberFormatException.
            return EMPTY_INTS;
        }
        int size = strs.length;
        if(size == 0)
        {
            return EMPTY_INTS;
        }
        int[] ints = new int[size];
        for(int i =0; i < size; i ++)
        {
            ints[i] = Integer.parseInt(strs[i]);
        }
        return ints;
    }
    public static boolean isEmpty(String str){
        return str == null || str.equals("");
    }

    public static String[] split2(String str, String seperator)
    {
        if(isEmpty(str))
        {
            return EMPTY_STRINGS;
        }
        // The limit -1 keeps trailing empty fields, so "1,2," gives three entries, the last one
        // empty, which splitToInts would reject. The separator is a regular expression.
        return str.split(seperator, -1);
    }

    public static int[] splitToInts(String s, String seperator)
    {
        return toIntArray(split2(s, seperator));
    }

    public static String[] splitByComma(String s)
    {
        return split2(s, ",");
    }

    private static final int[] EMPTY_INTS = new int[0];

    public static int getByteLength(String str)
    {
        char [] charArray = str.toCharArray();
        int count = 0;
        for(int i = 0; i < charArray.length; i++)
        {
            count ++;
            // Each char counts 1, plus 1 more when it is 128 or above, so "a中" gives 1 + 2 = 3. A
            // null string throws.
            if(charArray[i]/128 != 0)
            {
                count ++;
            }
        }
        return count;
    }

}
