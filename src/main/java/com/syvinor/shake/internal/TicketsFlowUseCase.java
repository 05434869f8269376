/*
 * Exposes the repository's observable list of all tickets as a use case. execute ignores its Unit
 * argument and delegates to ticketsFlow, which returns the flow from observeAllTickets on each
 * call.
 */
package com.syvinor.shake.internal;

import com.syvinor.shake.internal.domain.models.Ticket;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.flow.Flow;

public final class TicketsFlowUseCase extends UseCase<Unit, Flow<List<Ticket>>> {
    private final TicketRepository ticketRepository;

    public TicketsFlowUseCase(TicketRepository ticketRepository) {
        super();
        Intrinsics.checkNotNullParameter(ticketRepository, "ticketRepository");
        this.ticketRepository = ticketRepository;
    }

    public Flow<List<Ticket>> ticketsFlow(Unit params) {
        return this.ticketRepository.observeAllTickets();
    }

    @Override
    public Flow<List<Ticket>> execute(Unit params) {
        return this.ticketsFlow(params);
    }
}
