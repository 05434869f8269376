package com.syvinor.shake.internal;

import android.app.Activity;

/**
 * Keeps the observer it is given, but the capture callback itself does nothing.
 */
public final class ScreenCaptureListener implements Activity.ScreenCaptureCallback {

    public final ScreenshotCaptureObserver callbackTarget;

    public ScreenCaptureListener(ScreenshotCaptureObserver callbackTarget) {
        this.callbackTarget = callbackTarget;
    }

    @Override
    public void onScreenCaptured() {
    }
}
