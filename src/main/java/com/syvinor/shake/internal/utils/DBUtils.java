package com.syvinor.shake.internal.utils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

/**
 * Converts the string maps kept in text columns (headers, user metadata) to and from JSON.
 */
public final class DBUtils {

    /**
     * The anonymous TypeToken subclass keeps the generic type, so Gson reads values as String.
     */
    private static final Type MAP_TYPE = new TypeToken<Map<String, String>>() {}.getType();

    private DBUtils() {
    }

    /**
     * A null map is stored as null.
     */
    public static String toJson(Gson gson, Map<String, String> map) {
        return map == null ? null : gson.toJson(map, MAP_TYPE);
    }

    /**
     * A null, empty or unreadable column reads back as an empty map.
     */
    public static Map<String, String> fromJson(Gson gson, String json) {
        Map<String, String> map = null;
        try {
            // Gson returns null for a null or empty string and throws on malformed text.
            map = gson.fromJson(json, MAP_TYPE);
        } catch (Exception e) {
            // falls through to the empty map
        }
        // A new mutable map, never null.
        return map == null ? new HashMap<>() : map;
    }
}
