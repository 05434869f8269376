/*
 * Gives a flow of one ticket by id from the ticket repository, but only once the stored user has a
 * server id. loadTicket is a named entry point to execute.
 */
package com.syvinor.shake.internal

import com.syvinor.shake.internal.domain.models.Ticket
import com.syvinor.shake.internal.domain.models.User
import kotlinx.coroutines.flow.Flow

internal class LoadTicketUseCase(
    private val ticketRepository: TicketRepository,
    private val userRepository: UserRepository
) : SuspendUseCase<LoadTicketUseCase.LoadTicketParams, Flow<Ticket>?>() {

    data class LoadTicketParams(val ticketId: String)

    suspend fun loadTicket(params: LoadTicketParams) = execute(params)

    override suspend fun execute(params: LoadTicketParams?): Flow<Ticket>? {
        val ticketId = params?.ticketId ?: ""
        val user: User? = userRepository.getStoredUser()
        /**
         * Returns null when there is no stored user or its userId is null or empty.
         */
        if (user?.userId.isNullOrEmpty()) {
            return null
        }
        return ticketRepository.observeByKey(ticketId)
    }


}
