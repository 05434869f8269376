package com.syvinor.shake.internal;

import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.Dispatchers;

public abstract class UseCase {
    /**
     * Each use case owns one coroutine scope, created when the instance is built.
     */
    private final CoroutineScope scope = CoroutineScopeKt.CoroutineScope(Dispatchers.getIO());

    // Runs execute with its default argument (null) when bit 0 of mask is set.
    public static Object executeDefault(UseCase useCase, Object input, int mask, Object defaultMarker) {
        if (defaultMarker != null) {
            throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: execute");
        }

        return
                useCase.execute((mask & 1) != 0 ? (Object) null : input);
    }

    public abstract Object execute(Object input);

    protected final CoroutineScope getScope() {
        return scope;
    }
}
