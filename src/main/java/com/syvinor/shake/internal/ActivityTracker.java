/*
 * Records a start event for each host-app activity when event tracking is enabled, and reads the
 * stored events back. onActivityStarted builds the event on the caller's thread and hands the
 * insert to a cached thread pool, so getActivityEvents may not yet include an event that was just
 * recorded.
 */
package com.syvinor.shake.internal;

import android.app.Activity;

import com.syvinor.shake.internal.domain.models.ActivityEvent;

import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ActivityTracker {

    private final FeatureFlagProvider settings;
    private final ShakeDao eventRepository;
    private final ExecutorService executor;

    public ActivityTracker(ShakeDao eventRepository, FeatureFlagProvider settings) {
        this.eventRepository = eventRepository;
        this.settings = settings;
        this.executor = Executors.newCachedThreadPool();
    }

    public List<ActivityEvent> getActivityEvents() {
        return eventRepository.listActivityEvents();
    }

    public void onActivityStarted(Activity activity) {
        if (!settings.isEventTrackingEnabled()) return;

        String fullActivityName = activity.getComponentName().getClassName();
        // Skip the SDK's own activities
        if (fullActivityName.startsWith("com.syvinor.shake")) return;

        // Keeps only the simple class name: com.example.app.MainActivity splits on the dots into
        // four parts, and the last part, MainActivity, is stored; a name with no dots stays whole.
        String[] parts = fullActivityName.split("[.]");
        final String activityName = parts[parts.length - 1];

        final ActivityEvent event = new ActivityEvent();
        event.setActivity(activityName);
        event.setMethod("onStart");
        event.setTimestamp(DateUtils.formatCurrentTime());

        executor.execute(new Runnable() {
            @Override
            public void run() {
                eventRepository.insertActivityEvent(event);
            }
        });
    }

}
