package com.syvinor.shake.internal

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

/**
 * Emits true while at least one stored ticket has an unread message, or gives null when the synced
 * user has no user id.
 */
internal class ObserveUnreadTicketsUseCase(
    private val ticketRepository: TicketRepository,
    private val userRepository: UserRepository
) : SuspendUseCase<Unit, Flow<Boolean>?>() {

    override suspend fun execute(params: Unit?): Flow<Boolean>? {
        val user = userRepository.getStoredUser()
        if (user?.userId.isNullOrEmpty()) {
            return null
        }
        // An empty ticket list gives false. Each emission from the repository is mapped again.
        return ticketRepository.observeAllTickets().map { tickets -> tickets.any { !it.read } }
    }
}
