/*
 * Activity history entry of kind NOTIFICATION. Its title and description are set after
 * construction and joined into one export line.
 */
package com.syvinor.shake.internal.domain.models;

import com.google.gson.annotations.SerializedName;

/**
 * A notification the app showed, as stored in the activity history.
 */
public final class NotificationEventResource extends ActivityHistoryEvent {

    @SerializedName("title")
    private String title;

    @SerializedName("description")
    private String description;

    public final String getTitle() {
        return this.title;
    }

    public final void setTitle(String title) {
        this.title = title;
    }

    public final String getDescription() {
        return this.description;
    }

    public final void setDescription(String description) {
        this.description = description;
    }

    @Override
    public EventType getActivityHistoryEventType() {
        return EventType.NOTIFICATION;
    }

    @Override
    public String format() {
        // Title and description are joined by a single space with no other separator. For example,
        // "Sale" and "Today" print as "ts Notification: Sale Today", and a null part is printed as
        // null.
        return this.getTimestamp() + " Notification: " + this.title + " " + this.description;
    }
}
