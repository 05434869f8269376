/*
 * Runs user register, metadata update, id update, sync and unregister requests in the background,
 * one after another, in call order. Each public method wraps its use case in a lazy coroutine and
 * queues it. A single consumer, started at construction, waits for each job before it takes the
 * next.
 */
package com.syvinor.shake.internal

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.channels.consumeEach
import kotlinx.coroutines.launch
import com.syvinor.shake.internal.RegisterUserUseCase.RegisterUserParams
import com.syvinor.shake.internal.UpdateUserIdUseCase.UpdateUserIdParams
import com.syvinor.shake.internal.UpdateUserMetadataUseCase.UpdateUserMetadataParams

internal class UserActionDispatcher(
    private val registerUserUseCase: RegisterUserUseCase,
    private val updateUserMetadataUseCase: UpdateUserMetadataUseCase,
    private val updateUserIdUseCase: UpdateUserIdUseCase,
    private val syncUserUseCase: SyncUserUseCase,
    private val unregisterUserUseCase: UnregisterUserUseCase,
) {

    /**
     * Dispatchers.IO decides which thread the queued use cases run on.
     */
    private val scope = CoroutineScope(Dispatchers.IO)

    /**
     * With unlimited capacity, trySend never waits, so callers return at once and no request is
     * dropped while the channel is open.
     */
    private val actionChannel = Channel<Job>(Channel.UNLIMITED)

    init {
        // Queued jobs are lazy and are started one at a time, in the order they were queued.
        scope.launch {
            // join starts the lazy job and suspends until it finishes, so a slow use case delays
            // every later one.
            actionChannel.consumeEach { job ->
                job.join()
            }
        }
    }

    fun syncUser() {
        // Lazy start keeps the job from running until the consumer joins it. A normal launch would
        // run at once, alongside the queued work.
        actionChannel.trySend(scope.launch(start = CoroutineStart.LAZY) {
            syncUserUseCase.execute()
        })
    }

    fun registerUser(params: RegisterUserParams) {
        actionChannel.trySend(scope.launch(start = CoroutineStart.LAZY) {
            registerUserUseCase.execute(params)
        })
    }

    fun updateUserMetadata(params: UpdateUserMetadataParams) {
        actionChannel.trySend(scope.launch(start = CoroutineStart.LAZY) {
            updateUserMetadataUseCase.execute(params)
        })
    }

    fun updateUserId(params: UpdateUserIdParams) {
        actionChannel.trySend(scope.launch(start = CoroutineStart.LAZY) {
            updateUserIdUseCase.execute(params)
        })
    }

    fun unregisterUser() {
        actionChannel.trySend(scope.launch(start = CoroutineStart.LAZY) {
            unregisterUserUseCase.execute()
        })
    }

}
