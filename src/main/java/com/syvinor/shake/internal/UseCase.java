package com.syvinor.shake.internal;

/**
 * ScopedTask (scope and execute) under the name most callers use.
 */
public abstract class UseCase<P, R> extends ScopedTask<P, R> {

    // Runs execute with its default argument (null) when bit 0 of mask is set.
    public static Object executeWithDefaults(UseCase useCase, Object input, int mask, Object defaultMarker) {
        if (defaultMarker != null) {
            throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: execute");
        }

        return useCase.execute((mask & 1) != 0 ? null : input);
    }
}
