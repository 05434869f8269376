/*
 * Base for suspendable tasks. Each instance owns a coroutine scope on the IO dispatcher, which
 * subclasses reach through getScope, and a static bridge lets callers invoke execute with the
 * parameter defaulted to null.
 */
package com.syvinor.shake.internal;

import kotlin.coroutines.Continuation;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.Dispatchers;

public abstract class AbstractScopedTask {

    /**
     * Created once per instance at construction; nothing in this class cancels it.
     */
    private final CoroutineScope scope = CoroutineScopeKt.CoroutineScope(Dispatchers.getIO());

    // Kotlin default-arguments bridge: bit 1 of the mask replaces params with null.
    public static Object executeWithDefaultParams(AbstractScopedTask task, Object params, Continuation continuation, int mask, Object marker) {
        // A non-null marker means a super call, which this bridge rejects before reaching execute.
        if (marker != null) {
            throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: execute");
        }
        return task.execute((mask & 1) != 0 ? null : params, continuation);
    }

    protected final CoroutineScope getScope() {
        return this.scope;
    }

    public abstract Object execute(Object params, Continuation continuation);
}
