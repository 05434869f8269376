/*
 * Callback from ScreenshotObserver; ScreenshotDetector turns it into onShootTriggered.
 */
package com.syvinor.shake.internal;

public interface ScreenshotListener {
    void onScreenshot();
}
