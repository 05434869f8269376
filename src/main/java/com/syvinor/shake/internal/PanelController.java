package com.syvinor.shake.internal;

/**
 * Turns the right-edge pan detection on and off for the current activity.
 */
public interface PanelController {
    /**
     * The callback is passed straight to the listener, so it stays set whether detection is
     * enabled or not.
     */
    void setListener(RightEdgePanListener.RightEdgePanCallback callback);

    void enable();

    void disable();
}
