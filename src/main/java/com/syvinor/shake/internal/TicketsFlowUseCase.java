package com.syvinor.shake.internal;

import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.flow.Flow;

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

    public Flow ticketsFlow(Unit params) {
        return this.ticketRepository.observeQueue();
    }

    @Override
    public Object execute(Object p1) {
        return this.ticketsFlow((Unit) p1);
    }
}
