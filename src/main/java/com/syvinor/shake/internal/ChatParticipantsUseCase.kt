package com.syvinor.shake.internal

import com.syvinor.shake.internal.domain.models.ChatParticipant
import com.syvinor.shake.internal.domain.models.User
import kotlinx.coroutines.flow.Flow

/**
 * Exposes the chat participants stream only for a user with a known id; callers get null rather
 * than an empty flow otherwise.
 */
internal class ChatParticipantsUseCase(
    private val ticketRepository: TicketRepository,
    private val userStorage: UserRepository,
) : SuspendUseCase<Unit, Flow<List<ChatParticipant>>?>() {

    /**
     * params is not read, so null and Unit behave alike.
     */
    override suspend fun execute(params: Unit?): Flow<List<ChatParticipant>>? {
        val user: User? = userStorage.getStoredUser()
        // A null user and a null or empty userId are treated alike.
        if (user?.userId.isNullOrEmpty()) {
            return null
        }
        // The flow reads stored participants; no fetch is started here.
        return ticketRepository.observeStoredChatParticipants()
    }
}
