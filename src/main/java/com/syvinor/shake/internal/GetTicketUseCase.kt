package com.syvinor.shake.internal

import androidx.lifecycle.LiveData

/**
 * Yields live updates for one ticket, or null when the synced user has no user id; a missing
 * ticket id falls back to an empty string.
 */
internal class GetTicketUseCase(
    private val ticketRepository: TicketRepository,
    private val userRepository: UserRepository
) : SuspendUseCase<GetTicketUseCase.Params, LiveData<Ticket?>?>() {
    override suspend fun execute(params: Params?): LiveData<Ticket?>? {
        val ticketId = params?.ticketId.orEmpty()
        val user = userRepository.syncReports()

        return if (!user?.userId.isNullOrEmpty()) {
            ticketRepository.observeByTicket(ticketId)
        } else {
            null
        }
    }

    data class Params(val ticketId: String)
}
