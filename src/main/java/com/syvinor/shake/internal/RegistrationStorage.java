/*
 * Persists whether the app is registered as a Boolean in shared preferences under the key
 * app_is_registered, behind the StoredPreference interface.
 */
package com.syvinor.shake.internal;

import android.content.Context;

import kotlin.jvm.internal.Intrinsics;

public final class RegistrationStorage implements StoredPreference {

    private final Context context;

    public RegistrationStorage(Context context) {
        super();
        Intrinsics.checkNotNullParameter(context, "context");
        this.context = context;
    }

    @Override
    public void clear() {
        // Removes the key instead of writing false.
        SharedPreferencesUtils.remove(this.context, "app_is_registered");
    }

    @Override
    public void save(Object value) {
        // Casts to Boolean and unboxes, so a null or non-Boolean value throws.
        this.setRegistered((Boolean) value);
    }

    public void setRegistered(boolean registered) {
        SharedPreferencesUtils.putBoolean(this.context, "app_is_registered", registered);
    }

    @Override
    public Boolean get() {
        return SharedPreferencesUtils.getBoolean(this.context, "app_is_registered");
    }
}
