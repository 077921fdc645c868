/*
 * Stand-in for the outside helper ArrayUtils (not served by any registry): the one member the
 * graph views call.
 */
package com.serotonin.cdc.util;

public final class ArrayUtils {

    private ArrayUtils() {
    }

    public static boolean contains(int[] values, int value) {
        if (values != null) {
            for (int v : values) {
                if (v == value) {
                    return true;
                }
            }
        }
        return false;
    }
}
