package com.syvinor.shake.internal;

/**
 * Turns a stored timestamp into the time passed since then, as shown next to a ticket.
 */
public interface TimeCalculator {
    /**
     * Takes the stored text form rather than epoch millis, so parsing is left to the
     * implementation.
     */
    TimeFrame calculate(String timestamp);
}
