package com.syvinor.shake.internal;

import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.StateFlowKt;

/**
 * Four shared flags, all starting false, that the database helper toggles after writes to tickets
 * (ticketsChanged), chat messages (recording), chat participants (uploading) and users (sending), so
 * the flows it maps from them emit again.
 */
public final class DbChangeSignals {
    private final MutableStateFlow recording;
    private final MutableStateFlow ticketsChanged;
    private final MutableStateFlow uploading;
    private final MutableStateFlow sending;

    public DbChangeSignals() {
        // All four start false. Because each write flips a flag, observers must react to any
        // change, not to true.
        Boolean bool = Boolean.FALSE;
        this.ticketsChanged = StateFlowKt.MutableStateFlow(bool);
        this.recording = StateFlowKt.MutableStateFlow(bool);
        this.uploading = StateFlowKt.MutableStateFlow(bool);
        this.sending = StateFlowKt.MutableStateFlow(bool);
    }

    /**
     * The mutable flows themselves are returned, so any holder can set them.
     */
    public final MutableStateFlow getRecording() {
        return this.recording;
    }

    public final MutableStateFlow getUploading() {
        return this.uploading;
    }

    public final MutableStateFlow getTicketsChanged() {
        return this.ticketsChanged;
    }

    public final MutableStateFlow getSending() {
        return this.sending;
    }
}
