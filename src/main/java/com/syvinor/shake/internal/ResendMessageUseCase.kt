package com.syvinor.shake.internal

/**
 * Sends a stored chat message again, for example one marked failed. Does nothing when the synced
 * user has no id.
 */
internal class ResendMessageUseCase(
    private val ticketRepository: TicketRepository,
    private val userRepository: UserRepository
) : SuspendUseCase<ResendMessageUseCase.ResendMessageParams, Unit>() {

    override suspend fun execute(params: ResendMessageParams?) {
        // When params are null, the message id becomes "" and the resend is still attempted.
        val messageId = params?.messageId.orEmpty()
        val userId = userRepository.getStoredUser()?.userId

        // An empty user id counts as missing, so the repository is never called without a real id.
        if (userId.isNullOrEmpty()) return

        ticketRepository.resendMessage(userId, messageId)
    }

    /**
     * This passes non-null params straight through to execute.
     */
    suspend fun resendMessage(params: ResendMessageParams) = execute(params)

    data class ResendMessageParams(val messageId: String)
}
