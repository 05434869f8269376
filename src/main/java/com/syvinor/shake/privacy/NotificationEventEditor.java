package com.syvinor.shake.privacy;

import androidx.annotation.Keep;

import com.syvinor.shake.internal.domain.models.NotificationEvent;

/**
 * Lets apps change a captured notification event before it is stored; fields start as a copy of
 * the given event.
 */
@Keep
public class NotificationEventEditor {
    private int id;
    private String title;
    private String description;
    private String timestamp;

    /**
     * A null event leaves every field unset.
     */
    public NotificationEventEditor(NotificationEvent notificationEvent) {
        if (notificationEvent != null) {
            this.id = notificationEvent.getId();
            this.title = notificationEvent.getTitle();
            this.description = notificationEvent.getDescription();
            this.timestamp = notificationEvent.getTimestamp();
        }
    }

    /**
     * Always builds a new event from the current fields. Id and timestamp have no setters, so they
     * pass through unchanged. A null source event builds id 0 with null title, description and
     * timestamp.
     */
    public NotificationEvent build() {
        NotificationEvent notificationEvent = new NotificationEvent(this.id, this.title, this.description);
        // The timestamp is set after construction because the constructor takes only id, title and
        // description.
        notificationEvent.setTimestamp(this.timestamp);
        return notificationEvent;
    }

    public String getTitle() {
        return this.title;
    }

    public String getDescription() {
        return this.description;
    }

    public NotificationEventEditor setTitle(String title) {
        this.title = title;
        return this;
    }

    public NotificationEventEditor setDescription(String description) {
        this.description = description;
        return this;
    }
}
