package com.syvinor.shake.internal;

/**
 * Builds the shake detector that reports to the given listener.
 */
public class ShakeDetectorFactory {

    /**
     * Returns a new detector on every call, and none is cached or shared.
     */
    public ShakeDetector create(ShakeDetector.ShakeListener listener) {
        return new ShakeDetector(listener);
    }
}
