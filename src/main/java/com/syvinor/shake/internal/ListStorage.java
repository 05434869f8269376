/*
 * Persists lists as Gson JSON strings under a caller-given key in one private SharedPreferences
 * file. It reads them back as CopyOnWriteArrayList copies.
 */
package com.syvinor.shake.internal;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import kotlin.jvm.internal.Intrinsics;

public final class ListStorage {

    public static final ListStorage instance = new ListStorage();

    private ListStorage() {
    }

    /**
     * The element type is rebuilt from clazz through TypeToken. A read or parse exception, or a
     * null parse result, yields an empty list instead of an error.
     */
    public static final <T> CopyOnWriteArrayList<T> load(Context context, String key, Class<T> clazz) {
        Intrinsics.checkNotNullParameter(context, "context");
        List list = null;

        try {
            String json = context.getSharedPreferences("SHAKE_PREFS_NAME", 0).getString(key, "");
            Type type = TypeToken.getParameterized(ArrayList.class, clazz).getType();
            list = (ArrayList) new Gson().fromJson(json, type);
        } catch (Exception e) {
        }

        return list == null ? new CopyOnWriteArrayList() : new CopyOnWriteArrayList(list);
    }

    /**
     * Exceptions are swallowed. apply updates the in-memory preferences at once and writes to disk
     * in the background.
     */
    public static final <T> void save(Context context, List<? extends T> list, String key) {
        Intrinsics.checkNotNullParameter(context, "context");

        try {
            String json = new Gson().toJson(list);
            context.getSharedPreferences("SHAKE_PREFS_NAME", 0).edit().putString(key, json).apply();
        } catch (Exception e) {
        }

    }
}
