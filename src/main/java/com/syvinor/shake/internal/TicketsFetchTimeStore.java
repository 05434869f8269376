/*
 * Persists a single long under the tickets_fetch_time key in shared preferences through the
 * StoredPreference save, get and clear calls.
 */
package com.syvinor.shake.internal;

import android.content.Context;

public final class TicketsFetchTimeStore implements StoredPreference {
    private final Context context;

    public TicketsFetchTimeStore(Context context) {
        this.context = context;
    }

    @Override
    public void clear() {
        SharedPreferencesUtils.remove(this.context, "tickets_fetch_time");
    }

    public void saveTicketsFetchTime(long time) {
        SharedPreferencesUtils.putLong(this.context, "tickets_fetch_time", time);
    }

    @Override
    public void save(Object time) {
        // Accepts any Number and stores its long value; passing a non-Number throws
        // ClassCastException.
        saveTicketsFetchTime(((Number) time).longValue());
    }

    @Override
    public Long get() {
        return SharedPreferencesUtils.getLong(this.context, "tickets_fetch_time");
    }
}
