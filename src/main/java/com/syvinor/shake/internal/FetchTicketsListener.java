/*
 * Socket.IO emitter listener that ignores the event arguments and calls execute(null) on its
 * FetchTicketsUseCase each time it fires.
 */
package com.syvinor.shake.internal;

import io.socket.emitter.Emitter;

public final class FetchTicketsListener implements Emitter.Listener {
    private final FetchTicketsUseCase fetchTicketsUseCase;

    public FetchTicketsListener(FetchTicketsUseCase fetchTicketsUseCase) {
        this.fetchTicketsUseCase = fetchTicketsUseCase;
    }

    @Override
    public void call(final Object... args) {
        fetchTicketsUseCase.execute(null);
    }
}
