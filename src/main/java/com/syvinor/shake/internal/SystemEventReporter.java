/*
 * Records app launch, background and foreground events when event tracking is enabled, and reads
 * the stored events back from the same DAO. Each event method checks the flag, builds its event
 * and passes it to dispatch, which writes it through the injected executor. Nothing is queued
 * while tracking is off.
 */
package com.syvinor.shake.internal;

import com.syvinor.shake.internal.domain.models.SystemEvent;

import java.util.List;
import java.util.concurrent.ExecutorService;

public class SystemEventReporter {

    private final FeatureFlagProvider settings;
    private final ShakeDao eventRepository;
    private final ExecutorService executor;

    public SystemEventReporter(FeatureFlagProvider settings, ShakeDao eventRepository, ExecutorService executor) {
        this.settings = settings;
        this.eventRepository = eventRepository;
        this.executor = executor;
    }

    public List<SystemEvent> getSystemEvents() {
        return eventRepository.listSystemEvents();
    }

    /**
     * The reporter holds no event state of its own, so reset does nothing and stored events stay
     * in the DAO.
     */
    public void reset() {}

    public void onAppLaunched() {
        // The flag is read on every call, so turning tracking on or off takes effect from the next
        // event.
        if (!settings.isEventTrackingEnabled()) return;

        SystemEvent event = SystemEvent.buildAppLaunchedSystemEvent();
        dispatch(event);
    }

    public void onAppBackground() {
        if (!settings.isEventTrackingEnabled()) return;

        SystemEvent event = SystemEvent.buildBackgroundSystemEvent();
        dispatch(event);
    }

    public void onAppForeground() {
        if (!settings.isEventTrackingEnabled()) return;

        SystemEvent event = SystemEvent.buildForegroundSystemEvent();
        dispatch(event);
    }

    /**
     * Inserts run asynchronously, so getSystemEvents may not yet include an event just dispatched, and
     * order follows the executor.
     */
    private void dispatch(final SystemEvent event) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                eventRepository.insertSystemEvent(event);
            }
        });
    }

}
