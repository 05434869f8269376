/*
 * Sends a trimmed reply to a ticket as the stored user. Nothing is sent when there is no stored
 * user or its id is empty.
 */
package com.syvinor.shake.internal

internal class SendTicketMessage(
    private val ticketRepository: TicketRepository,
    private val userRepository: UserRepository
) : SuspendUseCase<SendTicketMessage.SendMessageParams, Unit>() {

    override suspend fun execute(params: SendMessageParams?) {
        // Null params still send an empty message to an empty ticket id if a user exists.
        val ticketId = params?.ticketId ?: ""
        val message = params?.message ?: ""
        val user = userRepository.getStoredUser()
        val userId = user?.userId

        if (userId == null || userId.isEmpty()) return

        // trimStart followed by trimEnd removes whitespace on both sides, so "  hi " becomes "hi".
        val text = message.trimStart().trimEnd()
        ticketRepository.sendTicketReply(userId, ticketId, text)
    }

    suspend fun sendMessage(params: SendMessageParams) = execute(params)

    data class SendMessageParams(
        val ticketId: String,
        val message: String
    )
}
