package com.syvinor.shake.internal

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers

/**
 * Base of the non-suspending use cases: P is the params type, R the result. UseCase extends it.
 */
abstract class ScopedTask<P, R> {

    /**
     * Each use case owns one coroutine scope, created when the instance is built.
     */
    protected val scope: CoroutineScope = CoroutineScope(Dispatchers.IO)

    /**
     * params defaults to null, so callers may omit it; implementations must handle null.
     */
    abstract fun execute(params: P? = null): R
}
