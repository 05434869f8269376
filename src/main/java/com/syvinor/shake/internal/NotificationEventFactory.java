/*
 * Implements NotificationEventMapper with the clock supplied as a TimestampProvider, which decides
 * the time written onto each resource.
 */
package com.syvinor.shake.internal;

import com.syvinor.shake.internal.domain.models.NotificationEvent;
import com.syvinor.shake.internal.domain.models.NotificationEventResource;

/**
 * Copies the title and description of a notification into a new entry stamped with the current
 * time.
 */
public class NotificationEventFactory implements NotificationEventMapper {
    private final TimestampProvider timestampProvider;

    public NotificationEventFactory(TimestampProvider timestampProvider) {
        this.timestampProvider = timestampProvider;
    }

    @Override
    public NotificationEventResource toResource(NotificationEvent notificationEvent) {
        NotificationEventResource resource = new NotificationEventResource();
        resource.setTitle(notificationEvent.getTitle());
        resource.setDescription(notificationEvent.getDescription());
        // The stamp is the time of conversion taken from the provider, not a time carried by the
        // incoming event, so converting the same event twice gives two timestamps.
        resource.setTimestamp(timestampProvider.currentTimestamp());
        return resource;
    }
}
