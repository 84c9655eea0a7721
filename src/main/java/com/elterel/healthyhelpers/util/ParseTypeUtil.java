/*
 * Parses text as an int. For example, "42" gives 42, while "4.2", " 42" or a number past
 * Integer.MAX_VALUE give defValue.
 */
package com.elterel.healthyhelpers.util;

public class ParseTypeUtil {

    /**
     * Returns defValue when the text is null or not a whole number.
     */
    public static int string2Int(String value, int defValue) {
        try {
            return Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return defValue;
        }
    }
}
