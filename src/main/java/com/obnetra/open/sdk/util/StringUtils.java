/*
 * Treats null, empty and whitespace-only text alike as empty.
 */
package com.obnetra.open.sdk.util;

public class StringUtils {
    public static boolean isEmpty(String text) {
        return text == null || text.trim().isEmpty();
    }
}
