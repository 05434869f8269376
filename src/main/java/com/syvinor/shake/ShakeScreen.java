package com.syvinor.shake;

/**
 * Screens in which Shake can be opened.
 */
public enum ShakeScreen {
    /**
     * New ticket screen.
     */
    NEW,
    /**
     * Home screen.
     */
    HOME,
    /**
     * New chat screen.
     */
    CHAT
}
