package com.syvinor.shake.internal

/**
 * A single suspending action.
 */
interface SuspendAction {

    /**
     * Suspends, so it must be called from a coroutine or another suspend function.
     */
    suspend fun execute(): Boolean
}
