/*
 * Makes a ShootWatch bound to one listener; ScreenshotDetector implements it.
 */
package com.syvinor.shake.internal;

public interface ShootWatchFactory {
    ShootWatch create(ShootWatch.Listener listener);
}
