/*
 * Reports whether a string parses as a 32-bit int, so null, "1.5" and "2147483648" give false.
 */
package com.mm.android.logic.util;

public class NumberUtils {
    public static boolean isInteger(String str) {
        try {
            Integer.parseInt(str);
            return true;
        } catch (NumberFormatException e) {
        }
        return false;
    }
}
