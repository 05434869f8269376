/*
 * Stores user metadata and then syncs the user. Before that it checks that the map is present,
 * that its size from ContentUtils.jsonByteSize is at most 51200, and that a user is already
 * stored.
 */
package com.syvinor.shake.internal

internal class UpdateUserMetadataUseCase(
    private val userRepository: UserRepository,
    private val syncUserUseCase: SyncUserUseCase
) : SuspendUseCase<UpdateUserMetadataUseCase.UpdateUserMetadataParams, Unit>() {

    data class UpdateUserMetadataParams(
        val metadata: Map<String, String>?
    )

    override suspend fun execute(params: UpdateUserMetadataParams?) {
        return updateMetadata(params)
    }

    /**
     * Failed checks log a warning and return, and exceptions are logged and swallowed; an empty
     * map passes the null check and is stored.
     */
    suspend fun updateMetadata(params: UpdateUserMetadataParams?) {
        try {
            val userMetadata = params?.metadata

            Logger.debug("Updating user metadata...")

            if (userMetadata == null) {
                Logger.warn("Cannot update user. Metadata not provided.")
                return
            }

            val metadataSize = ContentUtils.jsonByteSize(userMetadata)
            // The comparison is strict, so a size of exactly 51200 is accepted and 51201 is
            // rejected.
            if (metadataSize > 51200L) {
                Logger.warn("Cannot update user. Max metadata size is 51200")
                return
            }

            val existingUser = userRepository.getStoredUser()
            if (existingUser == null) {
                Logger.warn("Cannot update user. User not registered.")
                return
            }

            userRepository.storeUserMetadata(userMetadata)
            syncUserUseCase.execute()
        } catch (e: Exception) {
            Logger.debug("Failed to update user metadata. ${e.message}")
        }
    }
}
