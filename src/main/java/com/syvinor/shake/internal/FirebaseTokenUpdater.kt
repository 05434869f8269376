package com.syvinor.shake.internal

import kotlinx.coroutines.launch

internal class FirebaseTokenUpdater(
    private val firebaseTokenStorage: TokenStore,
    private val syncUserUseCase: SyncUserUseCase
) : UseCase<FirebaseTokenUpdater.Params?>() {

    /**
     * Skips saving and syncing when the token matches the stored one; a null token still gets
     * saved if it differs.
     */
    override fun execute(params: Params?) {
        Logger.debug("Setting Firebase token.")

        scope.launch {
            if (params?.token == firebaseTokenStorage.getToken()) {
                Logger.debug("Firebase token already exists. Skip update.")
                return@launch
            }

            firebaseTokenStorage.saveToken(params?.token)
            // Passes true to the user sync after storing a changed token.
            syncUserUseCase.sync(SyncUserUseCase.SyncUserParams(true))
        }
    }

    data class Params(val token: String?)
}
