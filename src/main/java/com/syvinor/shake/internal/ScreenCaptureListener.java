package com.syvinor.shake.internal;

import android.app.Activity;

/**
 * Hands each capture callback to the observer it is given.
 */
public final class ScreenCaptureListener implements Activity.ScreenCaptureCallback {

    public final ScreenshotCaptureObserver callbackTarget;

    public ScreenCaptureListener(ScreenshotCaptureObserver callbackTarget) {
        this.callbackTarget = callbackTarget;
    }

    @Override
    public void onScreenCaptured() {
        ScreenshotCaptureObserver.onScreenCaptured(callbackTarget);
    }
}
