/*
 * Refreshes tickets on a coroutine in the use case's scope: stored tickets are cleared first, and
 * fetching runs only if clear returns true.
 */
package com.syvinor.shake.internal

import kotlinx.coroutines.launch

internal class FetchTicketsViewModel(
    private val fetchTicketsUseCase: FetchTicketsUseCase,
    private val ticketRepository: TicketRepository
) : UseCase<Unit, Unit>() {
    override fun execute(params: Unit?) {
        scope.launch {
            if (ticketRepository.clear()) {
                fetchTicketsUseCase.execute()
            }
        }
    }
}
