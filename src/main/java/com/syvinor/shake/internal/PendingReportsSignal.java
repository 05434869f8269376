package com.syvinor.shake.internal;

import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.StateFlowKt;

/**
 * Holds a flag, false at first, that ReportManager flips after each report upload attempt.
 */
public final class PendingReportsSignal {
    /**
     * Consumers collect this flow; a StateFlow emits only when its value changes, so each signal
     * flips the value rather than setting it to true.
     */
    private final MutableStateFlow state = StateFlowKt.MutableStateFlow(false);

    public final MutableStateFlow getState() {
        return this.state;
    }

    /**
     * Flips the current value, so calling it while the flag is false sets it to true.
     */
    public final void toggle() {
        FlowExtensions.toggle(this.state);
    }
}
