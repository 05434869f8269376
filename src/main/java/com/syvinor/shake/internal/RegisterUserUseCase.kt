/*
 * Registers an end user by id. After checks on the id, a stored user with a different id is
 * unregistered, the new id is stored and a user sync runs. Every exception is logged and
 * swallowed.
 */
package com.syvinor.shake.internal

internal class RegisterUserUseCase(
    private val userRepository: UserRepository,
    private val unregisterUserUseCase: UnregisterUserUseCase,
    private val syncUserUseCase: SyncUserUseCase
) : SuspendUseCase<RegisterUserUseCase.RegisterUserParams, Unit>() {
    override suspend fun execute(params: RegisterUserParams?) {
        val userId = params?.id

        try {
            Logger.debug("Registering user...")

            if (userId.isNullOrEmpty()) {
                Logger.warn("Cannot register user. Id not provided")
                return
            }

            // An id of exactly 256 characters passes, and 257 or more are rejected.
            if (userId.length > 256) {
                Logger.warn("Cannot register user. Max id length is 256")
                return
            }

            val registeredUser = userRepository.getStoredUser()

            if (registeredUser != null) {
                // Registering the same id again changes nothing, so no unregister or sync runs.
                if (registeredUser.endUserId == userId) {
                    Logger.debug("User already registered. Skipping registration.")
                    return
                }

                Logger.debug("User already registered.")
                unregisterUserUseCase.execute()
            }

            // Runs only after any stored user with a different id has gone through
            // unregisterUserUseCase.
            userRepository.storeNewUser(userId)
            syncUserUseCase.execute()
        } catch (e: Exception) {
            Logger.debug("Failed to register user. ${e.message}")
        }
    }

    data class RegisterUserParams(val id: String?)
}
