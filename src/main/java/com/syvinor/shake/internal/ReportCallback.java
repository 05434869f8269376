package com.syvinor.shake.internal;

/**
 * Told once how a report upload ended: the ticket id the server returned, or a failure.
 */
public interface ReportCallback {
    void onSuccess(String ticketId);

    /**
     * No reason is passed, so callers cannot tell one failure from another.
     */
    void onFailure();
}
