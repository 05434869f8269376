package com.syvinor.shake.internal

import com.syvinor.shake.internal.domain.models.ChatMessage
import kotlinx.coroutines.flow.Flow

/**
 * Yields live updates of one ticket's messages, or null when the synced user has no user id; a
 * missing ticket id falls back to an empty string.
 */
internal class ObserveTicketMessagesUseCase(
    private val ticketRepository: TicketRepository,
    private val userRepository: UserRepository
) : SuspendUseCase<ObserveTicketMessagesUseCase.ObserveTicketMessagesParams, Flow<List<ChatMessage>>?>() {
    override suspend fun execute(params: ObserveTicketMessagesParams?): Flow<List<ChatMessage>>? {
        val ticketId = params?.ticketId.orEmpty()
        val user = userRepository.getStoredUser()

        // The user id gates the call but is not passed on. Messages are looked up by ticket id
        // alone.
        return if (!user?.userId.isNullOrEmpty()) {
            ticketRepository.observeByTicket(ticketId)
        } else {
            null
        }
    }

    data class ObserveTicketMessagesParams(val ticketId: String)
}
