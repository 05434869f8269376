package com.syvinor.shake.internal

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers

/**
 * Base of the suspending use cases: P is the params type, R the result. AbstractScopedTask is the
 * Java face of the same class.
 */
abstract class SuspendUseCase<P, R> {

    /**
     * Every task owns its own scope on this dispatcher, which lives as long as the task.
     */
    protected val scope: CoroutineScope = CoroutineScope(Dispatchers.IO)

    /**
     * params defaults to null, so subclasses must handle a call made with no params.
     */
    abstract suspend fun execute(params: P? = null): R
}
