/*
 * Socket listener that refetches tickets on every event except the first one after construction or
 * after the last resetCount.
 */
package com.syvinor.shake.internal;

import io.socket.emitter.Emitter;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

public final class TicketsRefreshCallback implements Emitter.Listener {
    private int callCount;
    private final FetchTicketsUseCase fetchTicketsUseCase;

    public final void resetCount() {
        this.callCount = 0;
    }

    @Override
    public void call(@NotNull Object... args) {
        Intrinsics.checkParameterIsNotNull(args, "args");
        ++this.callCount;
        // The first call is only counted. With three events the fetch runs on the second and
        // third, and resetCount makes the next event count as the first again.
        if (this.callCount > 1) {
            this.fetchTicketsUseCase.execute(null);
        }

    }

    public TicketsRefreshCallback(@NotNull FetchTicketsUseCase fetchTicketsUseCase) {
        Intrinsics.checkParameterIsNotNull(fetchTicketsUseCase, "fetchTicketsUseCase");
        this.fetchTicketsUseCase = fetchTicketsUseCase;
    }
}
