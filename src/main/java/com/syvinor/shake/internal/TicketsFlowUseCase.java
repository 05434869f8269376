package com.syvinor.shake.internal;

import kotlininternal.Intrinsics;
import kotlinlang.Unit;

/**
 * Exposes the ticket queue stream from the repository; the Unit parameter carries no data.
 */
public final class TicketsFlowUseCase extends UseCase {
    private final TicketRepository ticketRepository;

    public TicketsFlowUseCase(TicketRepository ticketRepository) {
        super();
        Intrinsics.checkNotNullParameter(ticketRepository, "ticketRepository");
        this.ticketRepository = ticketRepository;
    }

    public kotlinx.coroutines.flow.a_2 ticketsFlow(Unit params) {
        return this.ticketRepository.observeQueue();
    }

    @Override
    public Object execute(Object p1) {
        return this.ticketsFlow((Unit) p1);
    }
}
