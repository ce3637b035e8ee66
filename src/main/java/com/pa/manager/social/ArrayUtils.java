/*
 * Static array helpers: shared empty arrays, allocation sizes rounded to a power of two minus 12
 * bytes, binary search over a sorted int prefix, and equality that accepts nulls.
 */
package com.pa.manager.social;

class ArrayUtils {
    static final Object[] emptyObjects = new Object[0];
    static final int[] emptyInts = new int[0];
    static final long[] emptyLongs = new long[0];

    public static int idealIntArraySize(int need) {
        return idealByteArraySize(need * 4) / 4;
    }

    static int binarySearch(int[] array, int size, int value) {
        int lo = 0;
        int hi = size - 1;

        while (lo <= hi) {
            final int mid = (lo + hi) >>> 1;
            final int midVal = array[mid];

            if (midVal < value) {
                lo = mid + 1;
            } else if (midVal > value) {
                hi = mid - 1;
            } else {
                return mid;  // value found
            }
        }
        // A miss returns the complemented insertion point, which is always negative: searching 6
        // in {2,5,9} ends with lo 2 and returns -3.
        return ~lo;  // value not present
    }

    public static boolean equal(Object a, Object b) {
        return a == b || (a != null && a.equals(b));
    }

    /**
     * Given a requested number of bytes, return an ideal number of bytes for allocating an array.
     */
    public static int idealByteArraySize(int need) {
        // Picks the smallest 2^i − 12 that fits: need 20 gives 20 (i=5) and need 21 gives 52
        // (i=6); if none fits, need comes back unchanged.
        for (int i = 4; i < 32; i++)
            if (need <= (1 << i) - 12)
                return (1 << i) - 12;

        return need;
    }


}
