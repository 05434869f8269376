package com.syvinor.shake.internal;

/**
 * Helper whose only purpose is throwing when given a non-null value.
 */
public abstract class CastUtils {
    /**
     * Throws a class cast exception if the given object
     * is not null.
     */
    public static void throwIfNotNull(Object obj) {
        if (obj != null) {
            throw new ClassCastException();
        }
    }
}
