/*
 * Returns true for null or zero-length strings; a string of only spaces counts as non-empty.
 */
package com.zenvevia.amp.lib.util;

public class Utils {
    public static boolean isNullOrEmpty(String value) {
        return value == null || value.isEmpty();
    }
}
