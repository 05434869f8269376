/*
 * Relays app foreground and background transitions from a BackgroundObserver to a
 * SystemEventReporter. Nothing is reported until startObserving runs, because that is where this
 * tracker registers itself as a listener before the observer starts.
 */
package com.syvinor.shake.internal;

import com.syvinor.shake.internal.helpers.BackgroundObserver;

public class BackgroundTracker implements BackgroundListener {

    private final SystemEventReporter reporter;
    private final BackgroundObserver observer;

    public BackgroundTracker(
            SystemEventReporter systemEventReporter,
            BackgroundObserver backgroundObserver
    ) {
        this.reporter = systemEventReporter;
        this.observer = backgroundObserver;
    }

    @Override
    public void onForeground() {
        reporter.onAppForeground();
    }

    @Override
    public void onBackground() {
        reporter.onAppBackground();
    }

    public void startObserving() {
        this.observer.addListener(this);
        this.observer.start();
    }

}
