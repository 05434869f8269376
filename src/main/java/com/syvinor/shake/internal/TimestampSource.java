package com.syvinor.shake.internal;

/**
 * Supplies the current time as a formatted timestamp.
 */
public interface TimestampSource {
    /**
     * Gives text, the same type that TimeCalculator.calculate takes.
     */
    String currentTimestamp();
}
