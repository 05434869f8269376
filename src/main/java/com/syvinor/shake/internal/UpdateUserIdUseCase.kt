/*
 * Stores a new end user id and then syncs the user. Before that it checks that the id is non-empty
 * and at most 256 characters long, so 256 passes and 257 fails, and that a user is already stored.
 */
package com.syvinor.shake.internal

internal class UpdateUserIdUseCase(
    private val userRepository: UserRepository,
    private val syncUserUseCase: SyncUserUseCase
) : SuspendUseCase<UpdateUserIdUseCase.UpdateUserIdParams, Unit>() {

    data class UpdateUserIdParams(
        val id: String?
    )

    override suspend fun execute(params: UpdateUserIdParams?) {
        return updateId(params)
    }

    /**
     * Each failed check only logs a warning and returns, and any exception is caught and logged,
     * so callers never see a failure.
     */
    suspend fun updateId(params: UpdateUserIdParams?) {
        try {
            val userId = params?.id

            Logger.debug("Updating user id...")

            if (userId.isNullOrEmpty()) {
                Logger.warn("Cannot update user. Id not provided")
                return
            }

            if (userId.length > 256) {
                Logger.warn("Cannot update user. Max id length is 256")
                return
            }

            val existingUser = userRepository.getStoredUser()
            if (existingUser == null) {
                Logger.warn("Cannot update user. User not registered.")
                return
            }

            userRepository.storeEndUserId(userId)
            syncUserUseCase.execute()
        } catch (e: Exception) {
            Logger.debug("Failed to update user id. ${e.message}")
        }
    }
}
