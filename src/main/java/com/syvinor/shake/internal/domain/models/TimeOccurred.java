package com.syvinor.shake.internal.domain.models;

/**
 * A black box sample that knows when it was taken, as a UTC timestamp string.
 */
public interface TimeOccurred {
    /**
     * Returned as text rather than a time value, so comparing samples needs one fixed format.
     */
    String getTimeOccurred();
}
