package com.syvinor.shake.internal

internal class SyncUserUseCase(
    private val userRepository: UserRepository,
    private val chatUserSync: ConnectToChatUseCase,
    private val fetchTicketsUseCase: FetchTicketsUseCase
) : SuspendUseCase<SyncUserUseCase.SyncUserParams, Unit>() {

    /**
     * A null params means an unforced sync, so an already synced user is skipped.
     */
    override suspend fun execute(params: SyncUserParams?) {
        return sync(params ?: SyncUserParams(false))
    }

    /**
     * Sends the stored user to the server when it has changes (or when forced, e.g. after a new
     * push token): registered first when it has no server id yet, updated otherwise. Then the chat
     * is connected with the server id and the user's tickets are fetched. Failures are logged and
     * swallowed.
     */
    suspend fun sync(params: SyncUserParams) {
        try {
            val user = userRepository.getStoredUser()
            // Nothing is sent without a stored user, and a synced user is sent again only when
            // forced.
            if (user == null || (user.isSynced && !params.force)) {
                return
            }

            Logger.debug("Syncing user...")

            if (user.userId.isNullOrEmpty()) {
                userRepository.registerUserOnServer()
            } else {
                userRepository.updateUserOnServer()
            }

            // This runs only after the register or update call returned without throwing.
            chatUserSync.connectChat(Unit)
            fetchTicketsUseCase.execute()
        } catch (e: Exception) {
            Logger.debug("Failed to sync user. ${e.message}")
        }
    }

    /**
     * When force is true, the user is sent even when it has no changes.
     */
    data class SyncUserParams(val force: Boolean)
}
