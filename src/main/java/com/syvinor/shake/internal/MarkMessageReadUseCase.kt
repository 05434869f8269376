package com.syvinor.shake.internal

/**
 * Sends a stored chat message again, for example one marked failed. Does nothing when the synced
 * user has no id.
 */
internal class MarkMessageReadUseCase(
    private val ticketRepository: TicketRepository,
    private val userRepository: UserRepository
) : SuspendUseCase<MarkMessageReadUseCase.MarkMessageReadParams, Unit>() {

    override suspend fun execute(params: MarkMessageReadParams?) {
        val messageId = params?.messageId.orEmpty()
        val userId = userRepository.getStoredUser()?.userId

        if (userId.isNullOrEmpty()) return

        ticketRepository.resendMessage(userId, messageId)
    }

    suspend fun markMessageRead(params: MarkMessageReadParams) = execute(params)

    data class MarkMessageReadParams(val messageId: String)
}
