package com.syvinor.shake.internal.helpers;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.reflect.TypeToken;

/**
 * Makes every type adapter null-safe: a JSON null reads as null, and a null value writes as JSON
 * null (left out of objects, because nulls are not serialized).
 */
public final class NullableAdapterFactory implements TypeAdapterFactory {

    @Override
    public <T> TypeAdapter<T> create(Gson gson, TypeToken<T> type) {
        // getDelegateAdapter skips this factory and takes the next one for the type, so wrapping
        // does not recurse back into create.
        return gson.getDelegateAdapter(this, type).nullSafe();
    }
}
