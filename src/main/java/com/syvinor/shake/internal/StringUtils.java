package com.syvinor.shake.internal;

import java.util.Arrays;

/**
 * Static string helpers; the class is abstract only so that it is never instantiated.
 */
public abstract class StringUtils {
    /**
     * Returns an empty String for a null reference.
     */
    public static String nullToEmpty(String s) {
        return s == null ? "" : s;
    }

    /**
     * Truncates the String to at most maxBytes bytes in the platform's default encoding.
     */
    public static String truncateUtf8(String input, int maxBytes) {
        byte[] bytes = input.getBytes();
        // Returns the original instance unchanged when it already fits; a maxBytes of 0 on a
        // non-empty input gives an empty string.
        if (bytes.length <= maxBytes) {
            return input;
        }
        // A cut inside a multi-byte character moves back to that character's first byte.
        int end = maxBytes;
        while (end > 0 && (bytes[end] & 0xC0) == 0x80) {
            end--;
        }
        byte[] truncated = Arrays.copyOfRange(bytes, 0, end);
        return new String(truncated);
    }

    /**
     * Returns true if the string is null or empty.
     */
    public static boolean isNullOrEmpty(String string) {
        return string == null || string.isEmpty();
    }
}
