package com.syvinor.shake.internal;

import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.StateFlowKt;

/**
 * Four shared flags, all starting false, that report the capture and upload activity currently in
 * progress.
 */
public final class ShakeState {
    private final MutableStateFlow recording;
    private final MutableStateFlow screenshotting;
    private final MutableStateFlow uploading;
    private final MutableStateFlow sending;

    public ShakeState() {
        Boolean bool = Boolean.FALSE;
        this.screenshotting = StateFlowKt.MutableStateFlow(bool);
        this.recording = StateFlowKt.MutableStateFlow(bool);
        this.uploading = StateFlowKt.MutableStateFlow(bool);
        this.sending = StateFlowKt.MutableStateFlow(bool);
    }

    public final MutableStateFlow getRecording() {
        return this.recording;
    }

    public final MutableStateFlow getUploading() {
        return this.uploading;
    }

    public final MutableStateFlow getScreenshotting() {
        return this.screenshotting;
    }

    public final MutableStateFlow getSending() {
        return this.sending;
    }
}
