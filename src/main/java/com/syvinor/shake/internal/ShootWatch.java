package com.syvinor.shake.internal;

/**
 * Watches for system screenshots between start and stop.
 */
public interface ShootWatch {
    void start();

    void stop();

    interface Listener {
        /**
         * Carries no data about the screenshot that triggered it.
         */
        void onShootTriggered();
    }
}
