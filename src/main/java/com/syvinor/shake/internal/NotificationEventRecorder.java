/*
 * Stores notification events in ShakeDao. record runs an event through the PrivacyFilter and
 * passes what survives to insert. insert queues a task on the executor that optionally redacts the
 * event, maps it to a NotificationEventResource, stamps the time and writes it. Reads through
 * getNotificationEvents go straight to the store on the caller's thread.
 */
package com.syvinor.shake.internal;

import com.syvinor.shake.internal.domain.models.NotificationEvent;
import com.syvinor.shake.internal.domain.models.NotificationEventResource;

import java.util.List;
import java.util.concurrent.ExecutorService;

public class NotificationEventRecorder {

    private final ShakeDao store;

    private final TimestampSource clock;

    private final FeatureFlagProvider config;

    private final PrivacyFilter notificationFilter;

    private final ExecutorService executor;

    /**
     * Its only use here is redactNotification, which runs before mapping when redaction is
     * enabled.
     */
    private final SensitiveDataRedactor localSink;

    private final NotificationEventMapper notificationMapper;

    public NotificationEventRecorder(ShakeDao store,
                                     TimestampSource clock,
                                     FeatureFlagProvider config,
                                     PrivacyFilter notificationFilter,
                                     ExecutorService executor,
                                     SensitiveDataRedactor localSink,
                                     NotificationEventMapper notificationMapper) {
        this.store = store;
        this.clock = clock;
        this.config = config;
        this.notificationFilter = notificationFilter;
        this.executor = executor;
        this.localSink = localSink;
        this.notificationMapper = notificationMapper;
    }

    /**
     * Runs on the caller's thread, so events still waiting on the executor may be absent.
     */
    public List<NotificationEventResource> getNotificationEvents() {
        return store.listNotificationEvents();
    }

    /**
     * The filter can drop an event by returning null. insert repeats the null and
     * flag checks, so it can also be called directly without filtering.
     */
    public void record(NotificationEvent event) {
        if (event != null && config.isEnabled()) {
            event = notificationFilter.filterNotificationEvent(event);
            if (event != null) {
                insert(event);
            }
        }
    }

    public void insert(NotificationEvent notification) {
        if (notification == null) {
            return;
        }
        // The flag is read on the calling thread; the redaction flag inside the task is read only
        // when the task runs.
        if (!config.isEnabled()) {
            return;
        }
        executor.execute(new Runnable() {
            @Override
            public void run() {
                if (config.isRedactionEnabled()) {
                    // Any return value is ignored, so only changes it makes to the notification
                    // object itself reach the mapper.
                    localSink.redactNotification(notification);
                }
                NotificationEventResource event = notificationMapper.toResource(notification);
                // The time is taken when the task runs and overwrites any timestamp the mapper
                // set, so a backed-up executor records later times than the event.
                event.setTimestamp(clock.currentTimestamp());
                store.insertNotificationEvent(event);
            }
        });
    }

}
