/*
 * Stores one boolean under the shared-preferences key "is_archived", reached through
 * StoredPreference's save, get and clear.
 */
package com.syvinor.shake.internal;

import android.content.Context;

import kotlin.jvm.internal.Intrinsics;

public final class ArchivedPreference implements StoredPreference {
    private final Context context;

    public ArchivedPreference(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        this.context = context;
    }

    @Override
    public void clear() {
        SharedPreferencesUtils.remove(this.context, "is_archived");
    }

    @Override
    public void save(Object value) {
        // Casting to Boolean and then unboxing means a value of another type throws
        // ClassCastException and a null throws NullPointerException.
        this.setArchived((Boolean) value);
    }

    public void setArchived(boolean value) {
        SharedPreferencesUtils.putBoolean(this.context, "is_archived", value);
    }

    @Override
    public Boolean get() {
        return SharedPreferencesUtils.getBoolean(this.context, "is_archived");
    }
}
