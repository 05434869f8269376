package com.syvinor.shake.privacy;

import androidx.annotation.Keep;

/**
 * Filter applied to each notification event before it is stored.
 */
@Keep
public interface NotificationEventsFilter {
    /**
     * @param notificationEvent Editor holding the captured notification event.
     * @return the edited event, or null to drop it.
     */
    NotificationEventEditor filter(NotificationEventEditor notificationEvent);
}
