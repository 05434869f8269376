/*
 * Static typed get, put and remove helpers over one private SharedPreferences file. Getters fall
 * back to fixed defaults when a key is missing, except getInt, which takes the caller's default.
 * getFloat also recovers when the key holds a value of another type, by converting the raw stored
 * value.
 */
package com.syvinor.shake.internal;

import android.content.Context;

import java.util.Map;

/**
 * Every accessor opens the same private preferences file and writes with apply, so a read
 * right after a write sees the in-memory value while the disk write finishes later.
 */
public abstract class SharedPreferencesUtils {
    /**
     * Every accessor opens the file by this name; renaming it would leave values stored under the
     * old name unreadable.
     */
    private static final String SHAKE_SHARED_PREFERENCES = "ShakeSharedPreferences";

    public static void putInt(Context context, String key, int value) {
        context.getSharedPreferences(SHAKE_SHARED_PREFERENCES, Context.MODE_PRIVATE).edit().putInt(key, value).apply();
    }

    /**
     * getInt is the only getter with a caller-supplied default.
     */
    public static int getInt(Context context, String key, int defaultValue) {
        return context.getSharedPreferences(SHAKE_SHARED_PREFERENCES, Context.MODE_PRIVATE).getInt(key, defaultValue);
    }

    public static void putLong(Context context, String key, long value) {
        context.getSharedPreferences(SHAKE_SHARED_PREFERENCES, Context.MODE_PRIVATE).edit().putLong(key, value).apply();
    }

    /**
     * -1 when the key is missing, so a stored -1 cannot be told apart from an absent key.
     */
    public static long getLong(Context context, String key) {
        return context.getSharedPreferences(SHAKE_SHARED_PREFERENCES, Context.MODE_PRIVATE).getLong(key, -1L);
    }

    public static void putString(Context context, String key, String value) {
        context.getSharedPreferences(SHAKE_SHARED_PREFERENCES, Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }

    /**
     * "" when the key is missing.
     */
    public static String getString(Context context, String key) {
        return context.getSharedPreferences(SHAKE_SHARED_PREFERENCES, Context.MODE_PRIVATE).getString(key, "");
    }

    public static void putBoolean(Context context, String key, boolean value) {
        context.getSharedPreferences(SHAKE_SHARED_PREFERENCES, Context.MODE_PRIVATE).edit().putBoolean(key, value).apply();
    }

    /**
     * false when the key is missing.
     */
    public static boolean getBoolean(Context context, String key) {
        return context.getSharedPreferences(SHAKE_SHARED_PREFERENCES, Context.MODE_PRIVATE).getBoolean(key, false);
    }

    public static void putFloat(Context context, String key, float value) {
        context.getSharedPreferences(SHAKE_SHARED_PREFERENCES, Context.MODE_PRIVATE).edit().putFloat(key, value).apply();
    }

    /**
     * SharedPreferences throws ClassCastException when the key holds another type. The raw value
     * is then read from getAll and converted: a stored Long 3 gives 3.0f, the String "2.5" gives
     * 2.5f, and "abc" throws a ClassCastException. A missing key returns -1.0f without reaching
     * the fallback.
     */
    public static float getFloat(Context context, String key) {
        try {
            return context.getSharedPreferences(SHAKE_SHARED_PREFERENCES, Context.MODE_PRIVATE).getFloat(key, -1.0f);
        } catch (ClassCastException e) {
            return toFloat(getAllPreferences(context).get(key));
        }
    }

    private static float toFloat(Object obj) {
        if (obj instanceof Float) {
            return ((Float) obj).floatValue();
        }
        if (obj instanceof Number) {
            return ((Number) obj).floatValue();
        }
        if (obj instanceof String) {
            try {
                // The String is parsed as a double and then narrowed to float.
                return Double.valueOf(Double.parseDouble((String) obj)).floatValue();
            } catch (NumberFormatException e) {
                throw newFloatCastException(obj);
            }
        }
        // Types that are neither Number nor String, such as Boolean or a string set, end here.
        throw newFloatCastException(obj);
    }

    private static ClassCastException newFloatCastException(Object obj) {
        return new ClassCastException(obj + " cannot be casted to float");
    }

    private static Map getAllPreferences(Context context) {
        return context.getSharedPreferences(SHAKE_SHARED_PREFERENCES, Context.MODE_PRIVATE).getAll();
    }

    /**
     * Applied asynchronously with apply, like the writes.
     */
    public static void remove(Context context, String key) {
        context.getSharedPreferences(SHAKE_SHARED_PREFERENCES, Context.MODE_PRIVATE).edit().remove(key).apply();
    }
}
