/*
 * Saves a new Firebase token and then runs a user sync, both in a coroutine launched in scope, so
 * execute returns before either happens.
 */
package com.syvinor.shake.internal

import kotlinx.coroutines.launch

internal class FirebaseTokenUpdater(
    private val firebaseTokenStorage: TokenStore,
    private val syncUserUseCase: SyncUserUseCase
) : UseCase<FirebaseTokenUpdater.TokenParams, Unit>() {

    override fun execute(params: TokenParams?) = updateToken(params)

    fun updateToken(params: TokenParams?) {
        Logger.debug("Setting Firebase token.")

        scope.launch {
            // A null params counts as a null token, so it is skipped only when the stored token is
            // also null; otherwise null is saved and a sync follows.
            if (params?.token == firebaseTokenStorage.getToken()) {
                Logger.debug("Firebase token already exists. Skip update.")
                return@launch
            }

            firebaseTokenStorage.saveToken(params?.token)
            syncUserUseCase.sync(SyncUserUseCase.SyncUserParams(true))
        }
    }

    data class TokenParams(val token: String?)
}
