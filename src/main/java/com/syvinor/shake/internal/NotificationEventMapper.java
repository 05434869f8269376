package com.syvinor.shake.internal;

import com.syvinor.shake.internal.domain.models.NotificationEvent;
import com.syvinor.shake.internal.domain.models.NotificationEventResource;

/**
 * Turns a notification handed in by the app into the activity history entry that is stored.
 */
public interface NotificationEventMapper {
    /**
     * Called once per notification. NotificationEventFactory returns a new resource on each call.
     */
    NotificationEventResource toResource(NotificationEvent notificationEvent);
}
