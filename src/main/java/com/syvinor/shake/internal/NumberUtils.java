package com.syvinor.shake.internal;

/**
 * Static number helpers; the class is abstract only so that it is never instantiated.
 */
public abstract class NumberUtils {
    /**
     * Whether the String is made of decimal digits only; null and empty give false.
     */
    public static boolean isNumeric(String s) {
        if (s == null || s.isEmpty()) {
            return false;
        }
        for (int i = 0; i < s.length(); i++) {
            // Character.isDigit also accepts non-ASCII digits, and no sign or length is checked,
            // so true does not mean the value fits an int.
            if (!Character.isDigit(s.charAt(i))) {
                return false;
            }
        }
        return true;
    }
}
