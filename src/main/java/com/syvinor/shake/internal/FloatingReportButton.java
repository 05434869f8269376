package com.syvinor.shake.internal;

/**
 * The floating report button as ShakeButtonController drives it; BubbleController builds it.
 */
public interface FloatingReportButton {
    boolean isAttached();

    boolean attach(boolean reportButtonVisible, boolean recordingButtonVisible, boolean screenshotButtonVisible);

    /**
     * Takes the same three visibility flags as attach, in the same order.
     */
    void setupButtons(boolean reportButtonVisible, boolean recordingButtonVisible, boolean screenshotButtonVisible);

    void setListener(ReportBubble.BubbleListener listener);

    void detach();

    void savePosition(float xPercent, float yPercent);
}
