/*
 * Starts a coroutine in the inherited scope that runs appRepository.execute() and then syncUser()
 * in order; execute returns without waiting.
 */
package com.syvinor.shake.internal

import kotlinx.coroutines.launch

internal class AppStartupSync(
    private val appRepository: SuspendAction,
    private val userUseCaseExecutor: UserActionDispatcher
) : UseCase<Unit, Unit>() {

    override fun execute(params: Unit?) {
        scope.launch {
            appRepository.execute()
            userUseCaseExecutor.syncUser()
        }
    }
}
