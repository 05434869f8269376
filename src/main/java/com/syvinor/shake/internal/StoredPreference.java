package com.syvinor.shake.internal;

/**
 * One stored preference value: saved, read back and cleared.
 */
public interface StoredPreference {
    void save(Object value);

    /**
     * The value is typed Object, so callers must cast what is returned.
     */
    Object get();

    void clear();
}
